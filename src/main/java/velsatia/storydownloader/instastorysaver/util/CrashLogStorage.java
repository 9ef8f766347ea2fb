/*
 * Resolves and creates the crash-log and download directories, using external storage when it is
 * mounted and the app cache directory otherwise. Each path is cached in a static field after first
 * use. getSaveDir prefers a rename directory from StorySaverConfig over the default one, and
 * writeMarker calls back into getSaveDir to place a marker file holding the package name.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.StorySaverConfig;

public class CrashLogStorage {
    private static String defaultDir;
    private static String savePath;
    private static String crashDir;

    public static String getCrashDir(Context mContext){

        // The path is computed once, and later calls return the cached value even if the storage
        // state changes.
        if (TextUtils.isEmpty(crashDir)) {
            File file;
            if (Environment.getExternalStorageState().equals("mounted")) {
                file = new File(Environment.getExternalStorageDirectory() + "/StorySaver/crash/");
            } else {
                file = new File(mContext.getCacheDir().getAbsolutePath() + "/crash/");
            }
            if (!file.exists()) {
                // A second mkdirs is tried when the first did not leave a directory. The path is
                // cached either way.
                file.mkdirs();
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
            }
            crashDir = file.getAbsolutePath();
        }

        return crashDir;
    }

    /**
     * The marker is created only if it is absent, so repeated calls never add to it. Failures are
     * printed and ignored.
     */
    private static void writeMarker(Context mContext, boolean crashPath) {
        // crashPath is passed through, so getSaveDir takes the same branch as the caller that
        // triggered this write.
        File videoFile = new File(getSaveDir(mContext, crashPath), getMarkerFileName());
        if (!videoFile.exists()) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(videoFile, true);
                os.write(mContext.getPackageName().getBytes());
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The method is synchronized on the class, and writeMarker re-enters it on the same thread,
     * which Java's reentrant locks allow.
     */
    public static synchronized String getSaveDir(Context mContext, boolean crashPath) {
        // When crashPath is true the rename directory is skipped, and the default directory is
        // always used.
        if (!crashPath && !TextUtils.isEmpty(StorySaverConfig.getInstance(mContext).getRenameDownloadDir())) {
            String newPath = StorySaverConfig.getInstance(mContext).getRenameDownloadDir();
            // savePath is updated and a marker written only when the configured path changes.
            // Switching from A to B writes one marker into B, and calling again with B writes
            // none.
            if (!TextUtils.isEmpty(newPath) && (TextUtils.isEmpty(savePath) || !savePath.equals(newPath))) {
                savePath = newPath;
                writeMarker(mContext, crashPath);
            }
            return savePath;
        }

        if (TextUtils.isEmpty(defaultDir)) {
            File file;
            if (Environment.getExternalStorageState().equals("mounted")) {
                file = new File(Environment.getExternalStorageDirectory() + "/StorySaver/");
            } else {
                file = new File(mContext.getCacheDir().getAbsolutePath() + "/download/");
            }
            if (!file.exists()) {
                file.mkdirs();
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
            }
            // defaultDir is set before writeMarker, so the nested getSaveDir call returns it
            // instead of resolving the directory again.
            defaultDir = file.getAbsolutePath();
            writeMarker(mContext, crashPath);
        }
        return defaultDir;
    }

    public static String getMarkerFileName() {
        return "comPopularAppStorySaver.txt";
    }
}
