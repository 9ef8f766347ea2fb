/*
 * Confirm action for the storage permission info dialog: it asks for read and write storage
 * permissions with request code 12, the same code PermissionHelper uses. Cancel does nothing.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

 final class StoragePermissionRequest implements DialogManager.DialogCallback {
  final Activity activity;

  StoragePermissionRequest(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
  }

  @Override
  public void onCancel() {
  }
}
