/*
 * After a purchase flow completes, reads the no-ads purchase state again. If the purchase is
 * recorded, it logs it, re-initialises the managers through MediaUtils and reboots MainActivity;
 * otherwise nothing happens.
 */
package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.BillingClientWrapper;
import unnamed.CrashReporter;

/**
 * No ads purchase callback
 */
class NoAdsPurchaseCallback implements BillingClientWrapper.PurchaseCallback {

    final MainActivity activity;

    NoAdsPurchaseCallback(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // Any exception from the check or the restart is recorded by CrashReporter and printed, so
        // it does not reach the billing caller.
        try {
            if (BillingClientWrapper.isPurchased(this.activity)) {
                AnalyticsLogger.logNamedEvent(this.activity, "noads", "success");
                MediaUtils.initManagers(this.activity);
                this.activity.reboot();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().record(this.activity, e);
            e.printStackTrace();
        }
    }
}
