/*
 * Shows a paste-link input dialog. A static field holds at most one dialog: `show` dismisses the
 * previous one, inflates the layout, colors the text for the night-mode preference and pre-fills
 * an http(s) link from the clipboard. It then wires the click, text and editor-action listeners to
 * the caller's `Listener` and shows the dialog at full width. A dismiss listener clears the static
 * field only when the field still refers to that dialog. Each public method catches and prints any
 * exception instead of passing it on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.parse.control.HttpUrlChecker;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

public class ImageDialogHelper {


    /**
     * These callbacks are called only through the listener objects that `show` attaches to the
     * dialog's views.
     */
    public interface Listener {
        void onRetry();

        void onCancel();

        void onTextChosen(String text);
    }


    /**
     * Cleared when the dialog is dismissed, so a closed screen is not held after its dialog.
     */
    static AlertDialog dialog;

    /**
     * Does nothing when no dialog is held. An exception thrown by `dismiss()` is printed, not
     * rethrown.
     */
    public static void dismiss() {
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no dialog is held. If `isShowing()` throws, the dialog is reported as
     * showing.
     */
    public static boolean isShowing() {
        try {
            if (dialog != null)
                return dialog.isShowing();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    public static void show(Context context, Listener listener) {

        try {

            // Dismissing first means the static field ends up holding only the dialog created in
            // this call.
            dismiss();
            // Inflated with a null parent, so the width and height come from the `setLayout` call
            // after `show()`.
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_paste_link, null);
            AppCompatEditText input = v.findViewById(R.id.paste_input);
            AppCompatImageView emoji = v.findViewById(R.id.paste_emoji);


            // The cast requires the stored `nightMode` config to be a Boolean; the default is
            // false.
            boolean currentMode = (boolean) PrefsHelper.getInstance().getConfig(context, "nightMode", false);
            if (currentMode) {
                input.setTextColor(Color.parseColor("#ffffff"));
            } else {
                input.setTextColor(Color.parseColor("#000000"));
            }


            // Clipboard text is pre-filled, and the emoji view shown, only when it is an http(s)
            // link.
            String text = MediaShareUtils.getClipboardText(context);
            // When the clipboard text is not an http(s) URL, the input stays empty and the emoji
            // view keeps its layout visibility.
            if (new HttpUrlChecker().isHttpUrl(text)) {
                input.setText(text);
                emoji.setVisibility(View.VISIBLE);
                if (currentMode) {
                    emoji.setImageResource(R.drawable.ic_paste_link_night);
                } else {
                    emoji.setImageResource(R.drawable.ic_paste_link);
                }
            }


            ImageView cancel = v.findViewById(R.id.paste_close);

            cancel.setOnClickListener(new CancelClickListener(listener));
            ImageView report = v.findViewById(R.id.paste_report);

            report.setOnClickListener(new ReportClickListener(listener));
            TextView confirm = v.findViewById(R.id.paste_confirm);

            // The confirm handler gets the input field so it can read its text when pressed.
            confirm.setOnClickListener(new ConfirmClickListener(confirm, input, listener));

            ImageView delete = v.findViewById(R.id.paste_clear);

            delete.setOnClickListener(new DeleteClickListener(input));


            // The watcher receives the emoji view and the night-mode flag, so the emoji can follow
            // edits in the same theme as above.
            input.addTextChangedListener(new InputTextWatcher(emoji, currentMode));

            input.setOnEditorActionListener(new SearchActionListener(input, listener));

            emoji.setOnClickListener(new EmojiClickListener(input));

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_InputDialog);
            builder.setView(v);
            dialog = builder.create();
            // The identity check matters because a dismiss callback from an earlier dialog can
            // arrive after the field already points to a newer one. Clearing the field
            // unconditionally would drop the newer dialog.
            dialog.setOnDismissListener(d -> {
                if (dialog == d) {
                    dialog = null;
                }
            });
            dialog.show();
            // Called after `show()` so that the window exists; the width matches the parent and
            // the height wraps the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
