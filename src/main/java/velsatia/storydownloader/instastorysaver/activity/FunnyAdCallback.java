/*
 * Hands ads to a FunnyAdController on request by passing the owning activity's buildAdList result
 * straight to the receiver, while refreshAds does nothing and getEffects returns null.
 */
package velsatia.storydownloader.instastorysaver.activity;

import com.obrobex.funnyad.FunnyAdController;
import com.obrobex.funnyad.effects.Effect;

import java.util.List;

class FunnyAdCallback implements FunnyAdController.AdProvider {

    final FunnyAdActivity activity;

    FunnyAdCallback(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getRefreshInterval() {
        return 30 * 1000;
    }

    @Override
    public void refreshAds(FunnyAdController.AdReceiver receiver) {

    }

    @Override
    public void requestAds(FunnyAdController.AdReceiver receiver) {
        receiver.onAdsReady(activity.buildAdList());
    }

    @Override
    public List<Effect> getEffects() {
        return null;
    }
}
