/*
 * Click handler that dismisses the bottom sheet passed to its constructor if it is showing. Unlike
 * the manager-based listeners, it keeps that dialog reference for its whole lifetime instead of
 * reading the manager's field at click time.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class DialogDismissListener implements View.OnClickListener {
    final BottomSheetDialog dialog;
    final DialogManager dialogManager;

    DialogDismissListener(DialogManager dialogManager, BottomSheetDialog bottomSheetDialog) {
        this.dialogManager = dialogManager;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        BottomSheetDialog bottomSheetDialog = this.dialog;
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
