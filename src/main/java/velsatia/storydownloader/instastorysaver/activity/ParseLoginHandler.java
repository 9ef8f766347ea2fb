/*
 * Turns the what codes sent by ParseLoginRunnable into UI steps on the thread whose Looper it was
 * built with. The no-argument Handler constructor binds to the current thread's Looper.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

// Login progress: 0 shows the loading dialog, 1 reports failure, 2 reports success.
class ParseLoginHandler extends Handler {
    final ParseLoginActivity activity;

    ParseLoginHandler(ParseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Code 0 is sent before any parsing result exists, so it only shows the dialog on the
            // root layout.
            case 0:
                this.activity.showLoadingDialog(this.activity.rootLayout);
                return;
            // On failure the toast appears first, then the dialog is dismissed before finish(), so
            // the dialog does not outlive the screen.
            case 1:
                ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.login_failed));
                this.activity.dismissLoadingDialog(this.activity.rootLayout);
                this.activity.finish();
                return;
            // On success the next screen is opened with the tag "login" and no animation, then
            // this screen finishes.
            case 2:
                this.activity.dismissLoadingDialog(this.activity.rootLayout);
                MediaUtils.startEmptyActivityNoAnim(this.activity.activity, "login");
                this.activity.finish();
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }
}
