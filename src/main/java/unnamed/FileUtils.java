package unnamed;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

/**
 * The download id and temp file of a target path, as FileDownloader computes them.
 */
public class FileUtils {

    /** The id FileDownloader gives the task that downloads url to path. */
    public static int computeId(String url, String path) {
        return FileDownloadUtils.generateId(url, path);
    }

    /** The file FileDownloader writes while downloading to path. */
    public static String getTempFilePath(String path) {
        return FileDownloadUtils.getTempPath(path);
    }
}
