/*
 * Completion callback for the remove-ads billing flow that NavSettingActivity starts. It reads the
 * purchase state from BillingClientWrapper. After a purchase, it hides the remove-ads row, logs
 * success, calls MediaUtils.initManagers, posts FinishMainEvent, starts an empty activity and
 * finishes the settings screen. Otherwise it refreshes the current and original price texts. Any
 * exception is recorded through CrashReporter and printed rather than thrown.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.text.TextUtils;
import android.view.View;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.BillingClientWrapper;
import unnamed.CrashReporter;
import unnamed.FinishMainEvent;

//去除广告购买完成的回调
class RemoveAdsCallback implements BillingClientWrapper.PurchaseCallback {

    final NavSettingActivity activity;

    RemoveAdsCallback(NavSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        try {
            if (BillingClientWrapper.isPurchased(activity)) {
                activity.removeAdsLayout.setVisibility(View.GONE);
                activity.removeAdsDivider.setVisibility(View.GONE);

                AnalyticsLogger.logNamedEvent(activity, "noads", "success");
                MediaUtils.initManagers(activity);
                org.greenrobot.eventbus.EventBus.getDefault().post(new FinishMainEvent());
                MediaUtils.startEmptyActivityNoAnim(activity, "Setting iap success");
                activity.finish();
            } else {
                activity.priceText.setText(BillingClientWrapper.getPrice(activity));
                activity.originalPriceText.setText(BillingClientWrapper.getOriginalPrice(activity));
                // As in initViews, the row is shown only when a price is known. With an empty
                // price the texts are still set, but the row keeps its current visibility.
                if (!TextUtils.isEmpty(BillingClientWrapper.getPrice(activity))) {
                    activity.removeAdsLayout.setVisibility(View.VISIBLE);
                    activity.removeAdsDivider.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().record(activity, e);
            e.printStackTrace();
        }
    }
}
