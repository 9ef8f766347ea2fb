package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Hands the typed or pasted text to the listener, trimmed. The dialog stays open, so a rejected
 * link can be corrected.
 */
class ConfirmClickListener implements View.OnClickListener {
    final TextView confirm;
    final AppCompatEditText input;
    final ImageDialogHelper.Listener listener;

    ConfirmClickListener(TextView confirm, AppCompatEditText input, ImageDialogHelper.Listener listener) {
        this.confirm = confirm;
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onTextChosen(String.valueOf(input.getText()).trim());
    }
}
