/*
 * Lists the paths of the app-specific external files folders that currently exist, one candidate
 * per storage volume. Below KitKat the list is empty.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class StorageUtil {

    public static ArrayList<String> getStoragePaths(Context context) {

        ArrayList<String> directories = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // act if kitkat or above

            directories = getExternalFilesDirPaths(context);
        }

        return directories;
    }

    /**
     * @param context {@link Context}
     * @return {@link List} of existing external files directory paths (API 19+)
     * <p>
     */
    @SuppressLint("NewApi")
    private static ArrayList<String> getExternalFilesDirPaths(Context context) {

        // getExternalFilesDirs may hold null for a volume that isn't available, so null entries
        // and folders that don't exist are skipped.
        File[] list = context.getExternalFilesDirs(null);
        ArrayList<String> dirs = new ArrayList<>(list.length + 1);

        for (File file : list) {

            if (file != null && file.exists()) {

                dirs.add(file.getPath());
            }
        }

        return dirs;
    }
}
