// Stand-in for the native ad loader (ad service not rebuilt): no ad ever loads, so the ad slot stays empty.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class NativeAdLoader {

    private static NativeAdLoader instance;

    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }

    public void load(Activity activity) {
    }

    public void reload(Context context) {
    }

    public boolean isAdReady() {
        return false;
    }

    /** Puts the loaded ad into the slot; with no ad the slot is left as it is. */
    public void showAd(Activity activity, ViewGroup slot) {
    }

    public void release(Activity activity) {
    }
}
