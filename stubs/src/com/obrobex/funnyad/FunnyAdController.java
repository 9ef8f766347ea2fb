// Stand-in types of the maker's house-ad view (see com.obrobex.funnyad.e).
package com.obrobex.funnyad;

import java.util.List;

import com.obrobex.funnyad.effects.Effect;

import unnamed.AdList;

public class FunnyAdController {

    public interface AdReceiver {
        void onAdsReady(AdList list);
    }

    public interface AdProvider {
        int getRefreshInterval();

        void refreshAds(AdReceiver receiver);

        void requestAds(AdReceiver receiver);

        List<Effect> getEffects();
    }
}
