// Stand-in for the full-screen (interstitial) ad helper (ad service not rebuilt): no ad ever loads, so none shows.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class InterstitialHelper {

    private static InterstitialHelper instance;

    public static synchronized InterstitialHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialHelper();
        }
        return instance;
    }

    /** Loads an ad ahead of its showing. */
    public void preload(Context context) {
    }

    /** Shows the loaded ad; with no ad nothing shows. */
    public void show(Context context) {
    }

    public void release(Activity activity) {
    }
}
