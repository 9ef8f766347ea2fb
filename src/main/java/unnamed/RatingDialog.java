/*
 * Builds a rating prompt in code: a text and a five-star bar in a padded vertical layout, colored
 * for dark or light mode. OK reports a rating or other feedback, and Cancel reports remind later.
 * Every dismissal then reports the stars chosen, so onDialogClosed follows each button callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Five-star rating dialog. Five stars count as a rating and open the app's store page; fewer
 * stars count as other feedback; the cancel button means remind later.
 */
public class RatingDialog {
    /**
     * Used for the default message and for the store link; show draws the dialog in the activity
     * it is given.
     */
    private final Activity activity;
    private final boolean cancelable;
    private final boolean darkMode;
    private String message;

    public RatingDialog(Activity activity, boolean cancelable, boolean darkMode) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.darkMode = darkMode;
        this.message = activity.getString(R.string.please_rate_desc);
    }

    /**
     * show reads message when it is called, so this only affects dialogs shown afterwards.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void show(Activity activity, RatingCallback callback) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These paddings are pixels, not dp.
        layout.setPadding(48, 32, 48, 0);
        layout.setBackgroundColor(darkMode ? Color.parseColor("#1E1E1E") : Color.WHITE);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(darkMode ? Color.WHITE : Color.BLACK);
        layout.addView(text);
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        // A step of 1 keeps ratings whole, from 0 to 5, so the check below passes only at five
        // stars and the int cast loses nothing.
        ratingBar.setStepSize(1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(ratingBar, params);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    if (ratingBar.getRating() >= 5) {
                        callback.onRate();
                        openStorePage(callback);
                    } else {
                        callback.onOtherFeedback();
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> callback.onRemindLater())
                .create();
        // Runs after button clicks and cancels alike; with no star chosen it reports 0.
        dialog.setOnDismissListener(d -> callback.onDialogClosed((int) ratingBar.getRating()));
        dialog.show();
    }

    private void openStorePage(RatingCallback callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // When no app handles the market link, startActivity throws, and the error goes to
            // onFailure instead of ending the app.
            callback.onFailure(e);
        }
    }
}
