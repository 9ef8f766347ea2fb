// Stand-in for the full-screen ad dialog shown on leaving a preview (ad service not rebuilt): no ad ever loads, so the dialog closes at once.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class DialogHelper {

    private static DialogHelper instance;

    public static synchronized DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** Told when the dialog has closed, however it was closed. */
    public interface DialogListener {
        void onDismiss();
    }

    /** Whether the ads switch lets the dialog show here. */
    public boolean shouldShow(Context context) {
        return velsatia.storydownloader.instastorysaver.util.AdSwitchManager.getInstance().isAdEnabled(context);
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; with none loaded the dialog counts as closed at once. */
    public void show(Activity activity, DialogListener listener) {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void release(Activity activity) {
    }
}
