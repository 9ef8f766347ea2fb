// Stand-in for the banner ad manager (ad service not rebuilt): no banner ever loads, so the ad container stays empty.
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAdManager {

    private static BannerAdManager instance;

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /** Whether screens show a banner; ads are off here. */
    public boolean isEnabled() {
        return false;
    }

    /** Loads a banner into the container; with no ad nothing shows. */
    public void showBanner(Activity activity, ViewGroup container) {
    }

    public void resume(Activity activity) {
    }
}
