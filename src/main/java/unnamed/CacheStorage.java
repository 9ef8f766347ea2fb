/*
 * Bundles a cache directory with its file-naming, size, count and eviction policy objects, all
 * held in public final fields. getFile turns a key into a File inside that directory, using the
 * name generator to build the file name.
 */
package unnamed;

import java.io.File;

class CacheStorage {
    public final File directory;
    public final FileNameGenerator fileNameGenerator;
    public final SizeLimiter sizeLimiter;
    public final CountLimiter countLimiter;
    public final EvictionPolicy evictionPolicy;

    CacheStorage(File file,
                 FileNameGenerator fileNameGenerator,
                 SizeLimiter sizeLimiter,
                 CountLimiter countLimiter,
                 EvictionPolicy evictionPolicy) {
        this.directory = file;
        this.fileNameGenerator = fileNameGenerator;
        this.sizeLimiter = sizeLimiter;
        this.countLimiter = countLimiter;
        this.evictionPolicy = evictionPolicy;
    }

    File getFile(String str) {
        return new File(this.directory, this.fileNameGenerator.generate(str));
    }
}
