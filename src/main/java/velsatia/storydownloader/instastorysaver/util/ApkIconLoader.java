/*
 * Reads an APK file on disk through the package manager and returns the launcher icon it declares
 * as a Drawable. Returns null when the archive can't be parsed, or when any step throws.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ApkIconLoader {

    /**
     * 加载Apk文件的icon图标
     * @param packageManager
     * @param apkPath
     * @return
     */
    public static Drawable loadApkIcon(Context context, PackageManager packageManager, String apkPath) {

        Drawable drawable = null;
        try {

            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
            if (packageInfo != null) {

                final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Archive info read this way has no install location, so both source paths are
                // pointed at the file itself; loadIcon then reads the icon resources from that
                // file.
                applicationInfo.sourceDir = apkPath;
                applicationInfo.publicSourceDir = apkPath;
                drawable = applicationInfo.loadIcon(packageManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }
}
