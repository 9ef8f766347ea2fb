/*
 * Receives the splash ad's result callback; onResult takes no action for any result.
 */
package velsatia.storydownloader.instastorysaver.activity;

import unnamed.ActivityCallback;
import unnamed.CallbackResult;

class SplashAdListener implements ActivityCallback {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {this.activity = activity;}

    @Override
    public void onResult(CallbackResult result) {

    }
}
