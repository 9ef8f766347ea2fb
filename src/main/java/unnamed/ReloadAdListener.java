package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Keeps a reloaded history ad card as the replacement that AdCardManager.show swaps in.
 */
class ReloadAdListener implements AdCallback {
    final AdCardManager manager;

    ReloadAdListener(AdCardManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShown(Context context, View adView) {
        if (adView != null) {
            manager.pendingView = adView;
        }
    }

    @Override
    public void onAdError(Context context, AdErrorInfo error) {
    }

    @Override
    public void onAdClosed(Context context) {
    }
}
