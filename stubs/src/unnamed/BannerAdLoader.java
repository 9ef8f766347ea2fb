// Stand-in for the banner ad loader (ad service not rebuilt): no banner ever loads.
package unnamed;

import android.app.Activity;

public class BannerAdLoader {

    private static BannerAdLoader instance;

    public static synchronized BannerAdLoader getInstance() {
        if (instance == null) {
            instance = new BannerAdLoader();
        }
        return instance;
    }

    public void release(Activity activity) {
    }
}
