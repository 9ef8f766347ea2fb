/*
 * Reports free space on the data partition in megabytes, and returns 100 when the lookup fails or
 * finds nothing free.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class StorageInfo {
    /**
     * 获取内部免费存储空间,单位M(兆)
     *
     * @return float
     */
    public float getFreeSpaceMb() {
        float freeSpace = 100f;//默认可用内存空间
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Bytes are divided by 1024 as a long, then by 1024.0 as a float: 262144 blocks of
            // 4096 bytes give 1073741824 bytes, then 1048576 KB, then 1024.0 MB.
            freeSpace = (availableBlocks * blockSize) / 1024L / 1024.0F;
            Log.e("free size：", freeSpace + "M");
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        float limitSize = 100f;//限制大小
        if (freeSpace <= 0) {
            return limitSize;
        }
        return freeSpace;
    }

}
