/*
 * Wraps a two-button alert. Set the listener, then call show with the activity that should host
 * the dialog. Confirm calls the listener, and cancel only closes the dialog.
 */
package velsatia.storydownloader.instastorysaver.location.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Asks before downloads move to the SD card; confirm runs the listener.
 */
public class StorageConfirmDialog {

    public interface OnConfirmListener {
        void onClick();
    }

    /**
     * May stay null. It is read when confirm is tapped, not when show is called, so a listener set
     * after show still runs.
     */
    private OnConfirmListener listener;

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sd_card)
                .setMessage(R.string.sd_card_confirm_msg)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // A null listener makes confirm simply close the dialog.
                    if (listener != null) {
                        listener.onClick();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
