/*
 * Sets the input's text to an empty string on a click, without telling the dialog's listener.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Clears the paste dialog's input.
 */
class DeleteClickListener implements View.OnClickListener {
    final AppCompatEditText input;

    DeleteClickListener(AppCompatEditText input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        input.setText("");
    }
}
