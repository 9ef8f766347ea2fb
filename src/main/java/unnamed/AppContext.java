package unnamed;

import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * The application context, as FileDownloader holds it once MyApplication has set it up.
 */
public class AppContext {

    public static Context getContext() {
        return FileDownloadHelper.getAppContext();
    }
}
