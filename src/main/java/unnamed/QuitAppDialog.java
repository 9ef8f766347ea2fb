package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Asks before the app quits: the exit button tells the listener, cancel only closes the dialog.
 */
public class QuitAppDialog extends AlertDialog {

    public interface Listener {
        void onQuit();
    }

    public QuitAppDialog(Context context, Listener listener) {
        super(context);
        setMessage(context.getString(R.string.quit_app_tip));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.exit), (dialog, which) -> listener.onQuit());
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
    }
}
