/*
 * Handles the result of consuming a purchase: on success it sends empty message 0 to the
 * activity's handler, then clears the remove-ad flag in StorySaverConfig and saves it with the
 * activity's context.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

class BillingPurchaseListener implements ConsumeResponseListener {
    final BillingTask host;

    BillingPurchaseListener(BillingTask h) {
        this.host = h;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchasesToken) {
        // 0 is the billing library's OK response code; any other code changes nothing.
        if (billingResult.getResponseCode() == 0) {
            this.host.activity.handler.sendEmptyMessage(0);
            StorySaverConfig.getInstance(this.host.activity.context).setRemoveAd(false);
            StorySaverConfig.getInstance(this.host.activity.context).save(this.host.activity.context);
        }

    }
}
