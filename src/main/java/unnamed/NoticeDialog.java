package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Tells the user that little storage is left; freeSpaceMb is the free space in whole megabytes.
 */
public class NoticeDialog {

    public void show(Activity activity, String freeSpaceMb) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.storage_low_notice, freeSpaceMb))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
