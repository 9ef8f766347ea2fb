/*
 * Callback interface with one method that receives a File, a string and an int.
 */
package unnamed;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file, String str, int i);
}
