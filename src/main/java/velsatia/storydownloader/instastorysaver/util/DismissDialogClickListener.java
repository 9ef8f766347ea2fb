/*
 * A click handler that dismisses the DialogManager's tracked dialog, and does nothing when that
 * dialog is null or not showing.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final DialogManager manager;

    DismissDialogClickListener(DialogManager dialogManager) {
        this.manager = dialogManager;
    }

    public void onClick(View v) {
        // The field is read at click time, so this closes whichever dialog is tracked then.
        if (manager.dialog != null && this.manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
    }
}
