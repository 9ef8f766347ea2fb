/*
 * Runs once the store connection is set up, walks the owned in-app purchases and starts a consume
 * for each one that includes the wrapper's product.
 */
package unnamed;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

/**
 * Consumes every owned purchase of the wrapper's product; BillingPurchaseListener then clears the
 * removeAd flag.
 */
class BillingTask implements Runnable {
    final BillingClientWrapper activity;

    BillingTask(BillingClientWrapper wrapper) {
        this.activity = wrapper;
    }

    @Override
    public void run() {
        // Reads the store's list of in-app purchases. A nonzero response code or a missing list
        // ends the task with nothing consumed.
        Purchase.PurchasesResult result = activity.billingClient.queryPurchases("inapp");
        if (result.getResponseCode() != 0 || result.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            // A purchase can cover several products, so the check tests membership rather than
            // equality.
            if (purchase.getSkus().contains(activity.productId)) {
                activity.billingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new BillingPurchaseListener(this));
            }
        }
    }
}
