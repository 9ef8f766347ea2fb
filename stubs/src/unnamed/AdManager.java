// Stand-in for the splash and banner ad manager (ad service not rebuilt): no ad ever loads, so the splash screen waits its set time.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AdManager {

    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** A splash ad loaded earlier is ready to show; never here. */
    public boolean isAdReady() {
        return false;
    }

    public boolean canShowSplashAd(Context context) {
        return false;
    }

    /** Shows the splash ad and runs onClosed when it closes; with no ad nothing shows. */
    public void showSplashAd(Activity activity, Runnable onClosed) {
    }

    public void release(Activity activity) {
    }

    /** Shows the loaded ad; with no ad nothing shows. */
    public void show(Activity activity) {
    }

    /** Whether ad rows go into the feed; ads are off here. */
    public boolean isEnabled() {
        return false;
    }

    public void bindActivity(Activity activity) {
    }

    public void resumeActivity(Activity activity) {
    }
}
