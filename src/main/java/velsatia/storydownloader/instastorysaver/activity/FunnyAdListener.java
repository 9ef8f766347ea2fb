/*
 * Ad callback for FunnyAdActivity. Errors are logged under the ad_log tag, and a shown ad view is
 * handed to the activity's adView holder when one exists. Closing does nothing.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import unnamed.AdCallback;
import unnamed.AdErrorInfo;

class FunnyAdListener implements  AdCallback{
    final FunnyAdActivity activity;
    FunnyAdListener(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed(Context context) {

    }

    @Override
    public void onAdError(Context context, AdErrorInfo error) {
        Log.e("ad_log", ""+error.toString());
    }

    @Override
    public void onAdShown(Context context, View adView) {
        if (activity.adView != null) {
            activity.adView.showAd(adView);
        }
    }
}
