/*
 * Click handler that dismisses the given bottom sheet if it is showing, then calls
 * ClickLimiter.getInstance().handleClick with the stored context. The dismissal comes first, and
 * the limiter call runs even when the sheet was already closed or null.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class ShareDialogListener implements View.OnClickListener {
    final Context context;
    final BottomSheetDialog dialog;
    final DialogManager dialogManager;

    ShareDialogListener(DialogManager dialogManager, BottomSheetDialog bottomSheetDialog, Context context) {
        this.dialogManager = dialogManager;
        this.dialog = bottomSheetDialog;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        BottomSheetDialog bottomSheetDialog = this.dialog;
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            this.dialog.dismiss();
        }
        ClickLimiter.getInstance().handleClick(this.context);
    }
}
