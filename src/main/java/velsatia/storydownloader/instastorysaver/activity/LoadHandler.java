/*
 * Runs FeedFragment.insertAdPosts on the handler's thread when it receives message 1; any other
 * message code is ignored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    final FeedFragment activity;

    LoadHandler(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.insertAdPosts();
        }
    }
}
