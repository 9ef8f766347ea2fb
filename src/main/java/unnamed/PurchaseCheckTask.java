/*
 * Queries in-app purchases on the owner's billing client and saves, in StorySaverConfig, whether
 * any purchase lists the owner's productId. It then calls onPurchased or onNotPurchased. A null
 * client ends the task without saving or calling back. An exception is logged to analytics
 * instead.
 */
package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.List;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

class PurchaseCheckTask implements Runnable {
    final BillingClientWrapper owner;

    PurchaseCheckTask(BillingClientWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A null client means nothing is saved and no callback runs.
            if (owner.billingClient == null) {
                return;
            }
            Purchase.PurchasesResult result = owner.billingClient.queryPurchases("inapp");
            // Any non-zero response code ends the check with the saved flag unchanged and no
            // callback.
            if (result.getResponseCode() != 0) {
                return;
            }
            List<Purchase> purchases = result.getPurchasesList();
            boolean hasTarget = false;
            // The first purchase whose SKUs contain productId settles the result. An empty list
            // takes the not-purchased path and clears the remove-ad flag.
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains(owner.productId)) {
                    hasTarget = true;
                    break;
                }
            }
            if (!hasTarget) {
                StorySaverConfig.getInstance(owner.context).setRemoveAd(false);
                // The flag is saved before the callback, so the callback runs after the new value
                // is stored.
                StorySaverConfig.getInstance(owner.context).save(owner.context);
                owner.onNotPurchased();
                return;
            }
            StorySaverConfig.getInstance(owner.context).setRemoveAd(true);
            StorySaverConfig.getInstance(owner.context).save(owner.context);
            owner.onPurchased();
        } catch (Exception e) {
            // Only the exception message is logged. Whether the flag was saved depends on where
            // the exception was thrown.
            AnalyticsLogger.logNamedEvent(owner.context, "BillingClient", e.getMessage());
        }
    }
}
