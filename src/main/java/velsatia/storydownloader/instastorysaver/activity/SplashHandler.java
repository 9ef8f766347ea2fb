/*
 * Handles the splash screen's exits. Messages 0 and 1 open the main screen unless the activity's
 * navigated flag is already set, and message 2 passes the activity to AdManager.release.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.AdManager;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.navigated) {
                    return;
                }
                try {
                    activity.startMainActivity();
                } finally {
                    if (activity.handler != null) {
                        activity.handler.sendEmptyMessageDelayed(2, 50);
                    }
                }
                break;
            case 1:
                if (activity.navigated) {
                    return;
                }
                activity.startMainActivity();
                break;
            case 2:
                AdManager.getInstance().release(activity);
                break;
        }
    }
}
