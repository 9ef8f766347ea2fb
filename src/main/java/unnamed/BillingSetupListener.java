/*
 * Tracks a Play Billing connection: a successful setup marks the owning wrapper connected and runs
 * the given action, and a service disconnect clears the flag again.
 */
package unnamed;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingSetupListener implements BillingClientStateListener {
    final BillingClientWrapper owner;
    final Runnable onSuccess;

    BillingSetupListener(BillingClientWrapper owner, Runnable runnable) {
        this.owner = owner;
        this.onSuccess = runnable;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only response code 0 (OK) counts; any other code leaves the flag unchanged and skips the
        // action.
        if (billingResult.getResponseCode() == 0) {
            owner.connected = true;
            onSuccess.run();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        owner.connected = false;
    }
}
