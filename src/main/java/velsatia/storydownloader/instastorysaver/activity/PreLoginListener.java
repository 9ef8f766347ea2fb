/*
 * Keeps a reference to the pre-login activity and receives callback results, but onResult takes no
 * action on any result it is given.
 */
package velsatia.storydownloader.instastorysaver.activity;

import unnamed.ActivityCallback;
import unnamed.CallbackResult;

class PreLoginListener implements ActivityCallback {
    final PreLoginActivity preLoginActivity;

    PreLoginListener(PreLoginActivity activity) {
        preLoginActivity = activity;
    }

    @Override
    public void onResult(CallbackResult result) {
    }
}
