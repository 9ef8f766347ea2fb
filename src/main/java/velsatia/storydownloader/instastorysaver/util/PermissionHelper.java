/*
 * Checks and requests external storage read and write permissions for an activity. When both are
 * missing and a rationale is due, it shows an info dialog whose confirm action,
 * StoragePermissionRequest, makes the same request; otherwise it requests directly. The caller's
 * listener is kept in a static field for whatever handles the permission result to fetch through
 * getCallback.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import velsatia.storydownloader.instastorysaver.R;

public class PermissionHelper {

  private static PermissionCallback callback;

  /**
   * 获取权限
   */
  public static boolean requestPermission(Activity activity, PermissionCallback listener) {
    // Returns true only when both permissions are already granted; every other path, including an
    // exception, returns false.
    try {
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        return true;
      } else {
        // Only the write permission is checked for a rationale; read is requested together with it
        // either way.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
          showPermissionDialog(activity);
        } else {
          // Request code 12 is also used by StoragePermissionRequest, so one result handler covers
          // both routes.
          ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        }
      }
      // Stored only on the not-granted path, replacing any earlier listener; when both are granted
      // the old one is kept.
      callback = listener;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static void showPermissionDialog(Activity activity) {
    DialogBuilder mBuilder = new DialogBuilder(activity);
    mBuilder.setTitle(activity.getString(R.string.permission_tip));
    mBuilder.setMessage(activity.getString(R.string.permission_tip_msg));
    mBuilder.setPositiveButton(activity.getString(R.string.ok));
    mBuilder.setNegativeButton(activity.getString(R.string.cancel));
    DialogManager.getInstance().showInfoDialog(mBuilder, new StoragePermissionRequest(activity));
  }

  public static PermissionCallback getCallback() {
    return callback;
  }

  public interface PermissionCallback {
    void onGranted();
  }
}
