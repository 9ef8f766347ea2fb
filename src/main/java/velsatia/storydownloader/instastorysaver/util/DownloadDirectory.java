/*
 * Returns the saved download folder when it exists and is writable. Otherwise it stores
 * CrashLogStorage.getSaveDir(context, true) as the new setting, persists it with save, and returns
 * that same path, so later calls find a valid saved value.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import unnamed.StorySaverConfig;

public class DownloadDirectory {

    public static String getDownloadDir(Context context) {

        // Get and Return
        String savedDir = StorySaverConfig.getInstance(context).getRenameDownloadDir();

        if (!TextUtils.isEmpty(savedDir)) {

            File dir = new File(savedDir);
            if (dir.exists() && dir.canWrite()) {

                return savedDir;
            }
        }

        // Set and Return Default
        StorySaverConfig.getInstance(context).setRenameDownloadDir(CrashLogStorage.getSaveDir(context, true));
        StorySaverConfig.getInstance(context).save(context);
        return CrashLogStorage.getSaveDir(context, true);
    }
}
