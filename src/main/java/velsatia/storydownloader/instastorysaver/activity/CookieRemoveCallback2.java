/*
 * Receives the boolean outcome of a cookie removal request and writes it to the debug log; nothing
 * else reacts to the result.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.webkit.ValueCallback;

import velsatia.storydownloader.instastorysaver.util.DebugLog;

class CookieRemoveCallback2 implements ValueCallback<Boolean> {
    final RequestLoginActivity activity;

    CookieRemoveCallback2(RequestLoginActivity requestLoginActivity) {
        this.activity = requestLoginActivity;
    }

    @Override
    public void onReceiveValue(Boolean bool) {
        DebugLog.print("remove cookie status = " + bool);
    }
}
