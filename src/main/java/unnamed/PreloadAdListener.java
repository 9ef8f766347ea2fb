package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Keeps the first loaded history ad card as the one on screen.
 */
class PreloadAdListener implements AdCallback {
    final AdCardManager manager;

    PreloadAdListener(AdCardManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShown(Context context, View adView) {
        if (adView != null) {
            manager.adView = adView;
        }
    }

    @Override
    public void onAdError(Context context, AdErrorInfo error) {
    }

    @Override
    public void onAdClosed(Context context) {
    }
}
