/*
 * Updates the mark only after each edit, testing the whole current text with HttpUrlChecker. The
 * mark is hidden whenever the text is not a link.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.parse.control.HttpUrlChecker;

/**
 * Shows the link mark beside the input while it holds an http(s) link, in the day or night icon.
 */
class InputTextWatcher implements TextWatcher {
    final AppCompatImageView emoji;
    final boolean nightMode;

    InputTextWatcher(AppCompatImageView emoji, boolean nightMode) {
        this.emoji = emoji;
        this.nightMode = nightMode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (new HttpUrlChecker().isHttpUrl(s.toString())) {
            // The icon is set again on every matching edit, and the nightMode value given at
            // construction picks which one.
            emoji.setImageResource(nightMode ? R.drawable.ic_paste_link_night : R.drawable.ic_paste_link);
            emoji.setVisibility(View.VISIBLE);
        } else {
            emoji.setVisibility(View.GONE);
        }
    }
}
