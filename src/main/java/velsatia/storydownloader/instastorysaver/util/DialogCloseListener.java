/*
 * Click handler that only dismisses the dialog the manager holds at click time, if there is one
 * and it is showing; no callback runs.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {
    final DialogManager dialogManager;

    DialogCloseListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.dialogManager.dialog != null && this.dialogManager.dialog.isShowing()) {
            this.dialogManager.dialog.dismiss();
        }
    }
}
