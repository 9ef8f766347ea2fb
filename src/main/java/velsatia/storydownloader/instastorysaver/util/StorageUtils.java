/*
 * Lists storage volumes and reports free space. getStorageVolumes2 reads
 * StorageManager.getVolumeList through reflection and builds one unselected FolderItem per volume,
 * with its path, removable flag and state. If that throws before any volume is added, or yields
 * nothing, the finally block swaps in getFallbackStorageVolumes. The fallback uses the public
 * getStorageVolumes on API 24 and above, with reflective path and state lookups, or a single fixed
 * sdcard entry on older versions. getAvailableBytes and formatFileSize turn a path's free space
 * into a short human-readable size.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.FolderItem;

public class StorageUtils {

    public static ArrayList<FolderItem> getStorageVolumes2(Context paramContext) {
        ArrayList<FolderItem> storageList = new ArrayList<>();
        // The literal is the same service name as Context.STORAGE_SERVICE.
        StorageManager manager = (StorageManager) paramContext.getSystemService("storage");
        try {
            Method localMethod = StorageManager.class.getMethod("getVolumeList");
            // 确保方法可用
            localMethod.setAccessible(true);
            Object[] arrayOfObject = (Object[]) localMethod.invoke(manager);

            if (arrayOfObject != null && arrayOfObject.length > 0) {
                for (int i = 0; i < arrayOfObject.length; i++) {
                    FolderItem storageItem = new FolderItem();
                    // getPath, isRemovable and getState are called reflectively on each volume
                    // object. A failure on any volume ends the loop, keeping only the volumes
                    // already added.
                    storageItem.setPath((String) arrayOfObject[i].getClass().getMethod("getPath").invoke(arrayOfObject[i]));
                    storageItem.setRemovable(((Boolean) arrayOfObject[i].getClass().getMethod("isRemovable").invoke(arrayOfObject[i])).booleanValue());
                    storageItem.setState((String) arrayOfObject[i].getClass().getMethod("getState").invoke(arrayOfObject[i]));
                    storageItem.setSelected(false);
                    storageList.add(storageItem);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (NoSuchMethodException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        } finally {
            // Runs whether or not an exception occurred. An empty list is replaced by the
            // fallback, and the reassigned local is what gets returned.
            if (storageList.size() <= 0) {
                storageList = getFallbackStorageVolumes(paramContext);
            }
        }
        return storageList;
    }

    private static ArrayList<FolderItem> getFallbackStorageVolumes(Context paramContext) {
        ArrayList<FolderItem> storageList = new ArrayList<>();

        // A null context yields an empty list.
        if (paramContext != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                StorageManager manager = (StorageManager) paramContext.getSystemService(Context.STORAGE_SERVICE);
                List<StorageVolume> arrayOfObject = manager.getStorageVolumes();
                if (arrayOfObject != null) {
                    for (int i = 0; i < arrayOfObject.size(); i++) {
                        FolderItem storageItem = new FolderItem();
                        StorageVolume volume = arrayOfObject.get(i);
                        String path = getVolumePath(volume);
                        storageItem.setPath(path);
                        // State comes from a reflective lookup by path on a freshly fetched
                        // StorageManager rather than on manager.
                        storageItem.setState(getVolumeState((StorageManager) paramContext.getSystemService(Context.STORAGE_SERVICE), path));
                        storageItem.setRemovable(volume.isRemovable());
                        storageItem.setSelected(false);
                        storageList.add(storageItem);
                    }
                }
            } else {
                // Below API 24 only one fixed, non-removable path is reported.
                FolderItem storageItem = new FolderItem();
                storageItem.setPath("/mnt/sdcard/");
                storageItem.setRemovable(false);
                storageItem.setState(getVolumeState((StorageManager) paramContext.getSystemService(Context.STORAGE_SERVICE), "/mnt/sdcard/"));
                storageItem.setSelected(false);
                storageList.add(storageItem);
            }
        }

        return storageList;
    }

    /**
     * Any reflection failure yields an empty path, which getVolumeState then looks up as given.
     */
    private static String getVolumePath(StorageVolume paramStorageVolume) {
        try {
            Method localMethod = paramStorageVolume.getClass().getMethod("getPath");
            if (localMethod != null) {
                return (String) localMethod.invoke(paramStorageVolume);
            } else {
                return "";
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    private static String getVolumeState(StorageManager storageManager, String path) {
        // Below API 14 the primary external storage state is returned whatever path is passed.
        if (Build.VERSION.SDK_INT < 14) {
            return Environment.getExternalStorageState();
        }

        try {
            Method localMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
            if (localMethod != null) {
                return (String) localMethod.invoke(storageManager, path);
            } else {
                return "";
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Free space is available blocks times block size, computed in double: 1000 blocks of 4096
     * bytes give 4,096,000. Returns 0.0 for an empty path or any StatFs error.
     */
    public static double getAvailableBytes(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                StatFs fs = new StatFs(file.getPath());
                double availableBlocks = fs.getAvailableBlocks();
                double blockSize = fs.getBlockSize();
                return blockSize * availableBlocks;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0.0;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit where the value is below 1024,
     * rounding half up to two decimals. For example, 5,000,000 bytes is 4882.81 KB, then 4.768 MB,
     * shown as 4.77M. Anything under 1024 bytes returns 0K, and the suffixes are K, M, GB and TB.
     */
    public static String formatFileSize(double fileS) {// 转换文件大小
        double kiloByte = fileS / 1024.0;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024.0;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double,
            // so rounding works on that rather than the full binary value.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        double gigaByte = megaByte / 1024.0;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }

        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
