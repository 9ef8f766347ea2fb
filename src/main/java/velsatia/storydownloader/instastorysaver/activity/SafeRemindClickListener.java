package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

/**
 * The accept button of LoginSafeRemindDialog: logs the tap and closes the notice.
 */
class SafeRemindClickListener implements View.OnClickListener {
    final LoginSafeRemindDialog activity;

    SafeRemindClickListener(LoginSafeRemindDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logNamedEvent(this.activity, "安全弹窗", "用户点击按钮");
        this.activity.finish();
    }
}
