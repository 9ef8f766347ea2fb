/*
 * Applies the SD card choice once the user confirms in the dialog. The second storage path is
 * saved as the download directory only if it exists and is writable, and the activity then returns
 * 102 and finishes.
 */
package velsatia.storydownloader.instastorysaver.location.ui;

import android.content.Intent;

import java.io.File;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.StorySaverConfig;

class SdCardSelectListener implements StorageConfirmDialog.OnConfirmListener {
    final ChooseStorageActivity activity;

    SdCardSelectListener(ChooseStorageActivity chooseStorageActivity) {
        this.activity = chooseStorageActivity;
    }

    @Override
    public void onClick() {
        AnalyticsLogger.logNamedEvent(this.activity, "人数", "修改为SD卡人数");
        // Index 1 is present because ChooseStorageActivity finishes early when it has fewer than
        // two paths.
        File file = new File(activity.storagePaths.get(1));
        if (file.exists() && file.canWrite()) {
            StorySaverConfig.getInstance(this.activity).setRenameDownloadDir(activity.storagePaths.get(1));
            StorySaverConfig.getInstance(this.activity).save(this.activity);
        }
        // Reached whether or not the path check passed, so a caller gets 102 even when no new
        // directory was saved.
        Intent intent = new Intent();
        activity.setResult(102, intent);
        this.activity.finish();
    }
}
