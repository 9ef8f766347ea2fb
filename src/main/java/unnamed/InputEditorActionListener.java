package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The keyboard's action key confirms the input like the confirm button.
 */
class InputEditorActionListener implements TextView.OnEditorActionListener {
    final AppCompatEditText input;
    final ImageDialogHelper.Listener listener;

    InputEditorActionListener(AppCompatEditText input, ImageDialogHelper.Listener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        listener.onTextChosen(String.valueOf(input.getText()).trim());
        return true;
    }
}
