/*
 * Click listener used by BaseActivity for the cancel button of the permission-settings dialog; a
 * click only dismisses the dialog it was built with.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogListener implements View.OnClickListener {
    final AlertDialog dialog;
    final BaseActivity activity;

    DismissDialogListener(BaseActivity baseActivity, AlertDialog alertDialog) {
        this.activity = baseActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
