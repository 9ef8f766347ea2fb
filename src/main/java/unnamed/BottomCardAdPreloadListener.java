/*
 * Handles the result of a bottom-card ad preload. A non-null loaded view is stored on the given
 * BottomCardAds, and then an AdEvent(1) is passed to e.a().b(). A failed load is only logged, and
 * onAdShown does nothing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

class BottomCardAdPreloadListener implements AdLoadListener {
    final BottomCardAds ads;

    BottomCardAdPreloadListener(BottomCardAds ads) {
        this.ads = ads;
    }

    @Override
    public void onAdLoaded(Context context, View view) {
        Log.e("-----------","BottomCardAds_preload_onLoad" + view);
        // A null view is logged but never stored or announced.
        if (view != null) {

            // Replaces any view stored by an earlier preload.
            this.ads.adView = view;

            org.greenrobot.eventbus.e.a().b(new AdEvent(1));
        }
    }

    @Override
    public void onAdShown(Context context) {
    }

    @Override
    public void onAdLoadFailed(Context context, AdError error) {
        Log.e("-----------","BottomCardAds_preload_onAdLoadFailed" + error);
    }
}
