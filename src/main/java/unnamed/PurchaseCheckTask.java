package unnamed;

import com.android.billingclient.api.M;

import java.util.List;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

/**
 * Checks the in-app purchases for productId and saves the removeAd flag to match.
 */
class PurchaseCheckTask implements Runnable {
    final BillingClientWrapper owner;

    PurchaseCheckTask(BillingClientWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.billingClient == null) {
                return;
            }
            M.a result = owner.billingClient.a("inapp");
            // Any non-zero result.c() ends the check with the saved flag unchanged and no
            // callback.
            if (result.c() != 0) {
                return;
            }
            List<M> purchases = result.b();
            boolean hasTarget = false;
            for (M purchase : purchases) {
                if (owner.productId.equals(purchase.f())) {
                    hasTarget = true;
                    break;
                }
            }
            if (!hasTarget) {
                // The flag is saved before the owner is notified, so the callback sees the updated
                // config.
                StorySaverConfig.instance(owner.context).setRemoveAd(false);
                StorySaverConfig.instance(owner.context).save(owner.context);
                owner.onNotPurchased();
                return;
            }
            StorySaverConfig.instance(owner.context).setRemoveAd(true);
            StorySaverConfig.instance(owner.context).save(owner.context);
            owner.onPurchased();
        } catch (Exception e) {
            // On any exception the failure is only logged: no flag change and no callback.
            AnalyticsLogger.logNamedEvent(owner.context, "BillingClient", e.getMessage());
        }
    }
}
