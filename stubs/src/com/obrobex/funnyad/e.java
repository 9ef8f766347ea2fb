// Stand-in for the maker's house-ad view (com.obrobex.funnyad, ad service not rebuilt): asks its provider for ads and shows none.
package com.obrobex.funnyad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AdList;

public class e {

    /** Told when the ad view closes. */
    public interface c {
        void a();

        void onClose();
    }

    private final FunnyAdController.AdProvider provider;
    private c closeListener;

    public e(Activity activity, FunnyAdController.AdProvider provider) {
        this.provider = provider;
    }

    public void a(c listener) {
        this.closeListener = listener;
    }

    /** Attaches to the container and requests the ads; no ad is ever shown. */
    public void a(ViewGroup container, boolean fullScreen) {
        provider.requestAds(new FunnyAdController.AdReceiver() {
            @Override
            public void onAdsReady(AdList list) {
            }
        });
    }

    public void showAd(View adView) {
    }

    /** Tears the view down. */
    public void a(Activity activity) {
        closeListener = null;
    }
}
