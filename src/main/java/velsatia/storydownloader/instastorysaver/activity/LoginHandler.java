/*
 * Runs the login screen's UI steps on the handler's thread for the codes the login callback sends.
 * Code 0 shows the loading dialog; 1 shows an error toast, hides the dialog and closes the screen;
 * 2 hides the dialog, opens the next screen with "login" and closes this one. Other codes are
 * ignored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class LoginHandler extends Handler {
    final RequestLoginActivity activity;

    LoginHandler(RequestLoginActivity requestLoginActivity) {
        this.activity = requestLoginActivity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == 0) {
            this.activity.showLoadingDialog(this.activity.loadingLayout);
        } else if (what == 1) {
            ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.request_failed));
            this.activity.dismissLoadingDialog(this.activity.loadingLayout);
            this.activity.finish();
        } else if (what == 2) {
            this.activity.dismissLoadingDialog(this.activity.loadingLayout);
            MediaUtils.startEmptyActivityNoAnim(this.activity.activity, "login");
            this.activity.finish();
        }
    }
}
