/*
 * Passes each click on to the listener's onCancel, which decides what happens to the dialog.
 */
package unnamed;

import android.view.View;

/**
 * The paste dialog's how-to button.
 */
class CancelClickListener implements View.OnClickListener {
    final ImageDialogHelper.Listener listener;

    CancelClickListener(ImageDialogHelper.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onCancel();
    }
}
