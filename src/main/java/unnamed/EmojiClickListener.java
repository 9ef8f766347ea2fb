package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

/**
 * The link mark pastes the clipboard's text into the input again, with the cursor at its end.
 */
class EmojiClickListener implements View.OnClickListener {
    final AppCompatEditText input;

    EmojiClickListener(AppCompatEditText input) {
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        input.setText(MediaShareUtils.getClipboardText(v.getContext()));
        input.setSelection(input.length());
    }
}
