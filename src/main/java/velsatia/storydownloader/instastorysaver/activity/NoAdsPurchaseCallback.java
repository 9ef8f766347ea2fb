package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.BillingClientWrapper;
import unnamed.ExceptionReporter;

/**
 * No ads purchase callback
 */
class NoAdsPurchaseCallback implements BillingClientWrapper.PurchaseListener {

    final MainActivity activity;

    NoAdsPurchaseCallback(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated() {
        try {
            // Every purchase update re-checks ownership. Only a confirmed no-ads purchase is
            // recorded and the activity rebooted.
            if (BillingClientWrapper.isNoAdsPurchased(this.activity)) {
                AnalyticsLogger.logNamedEvent(this.activity, "noads", "success");
                MediaUtils.onNoAdsPurchased(this.activity);
                this.activity.reboot();
            }
        } catch (Exception e) {
            ExceptionReporter.getInstance().report(this.activity, e);
            e.printStackTrace();
        }
    }
}
