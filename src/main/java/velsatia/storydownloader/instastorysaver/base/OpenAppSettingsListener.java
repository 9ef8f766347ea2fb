/*
 * Click listener for the Settings button of BaseActivity's permission dialog. It opens the system
 * app-details screen for this package through a "package:" URI, then dismisses the dialog.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class OpenAppSettingsListener implements View.OnClickListener {
    final BaseActivity activity;
    final AlertDialog dialog;

    OpenAppSettingsListener(BaseActivity baseActivity, AlertDialog alertDialog) {
        this.activity = baseActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        try {
            Uri data = Uri.parse("package:" + this.activity.getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", data);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when starting the activity fails, because that exception is caught above.
        this.dialog.dismiss();
    }
}
