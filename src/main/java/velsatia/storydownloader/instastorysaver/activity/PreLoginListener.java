package velsatia.storydownloader.instastorysaver.activity;

import unnamed.CallbackInfo;
import unnamed.ActivityCallback;

class PreLoginListener implements ActivityCallback {
    final PreLoginActivity preLoginActivity;

    PreLoginListener(PreLoginActivity activity) {
        preLoginActivity = activity;
    }

    /**
     * Ignores every callback. The stored activity is never read.
     */
    @Override
    public void onCallback(CallbackInfo info) {
    }
}
