package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

/**
 * Handles the keyboard action on a text field (the search screen's, the paste-a-link dialog's) and
 * hands the trimmed text to the listener.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener {
    final AppCompatEditText editText;
    final ImageDialogHelper.Listener listener;

    public SearchActionListener(AppCompatEditText appCompatEditText, ImageDialogHelper.Listener listener) {
        this.editText = appCompatEditText;
        this.listener = listener;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only action ids 6 and 0 start a search. Returning false leaves other actions to the
        // default handling.
        if (!(actionId == 6 || actionId == 0)) {
            return false;
        }


        ClickLimiter.getInstance().hideKeyboard(this.editText);
        String searchUrl = textView.getText().toString().trim();
        if (this.listener != null) {
            this.listener.onTextChosen(searchUrl);
        }
        // The event is consumed even when no listener is set.
        return true;
    }
}
