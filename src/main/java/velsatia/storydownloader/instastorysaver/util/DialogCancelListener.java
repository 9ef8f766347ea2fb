package velsatia.storydownloader.instastorysaver.util;

import android.view.View;

/**
 * Dismisses the manager's dialog if it is showing, then calls onCancel. A null callback only
 * dismisses.
 */
class DialogCancelListener implements View.OnClickListener {
    final DialogManager dialogManager;
    final DialogManager.DialogCallback callback;

    DialogCancelListener(DialogManager dialogManager, DialogManager.DialogCallback dialogCallback) {
        this.dialogManager = dialogManager;
        this.callback = dialogCallback;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.dialogManager.dialog != null && this.dialogManager.dialog.isShowing()) {
            this.dialogManager.dialog.dismiss();
        }
        DialogManager.DialogCallback dialogCallback = this.callback;
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
    }
}
