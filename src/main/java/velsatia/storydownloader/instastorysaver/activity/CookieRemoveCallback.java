/*
 * Receives the Boolean result of a WebView cookie-removal request and only writes it to the debug
 * log.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.webkit.ValueCallback;

import velsatia.storydownloader.instastorysaver.util.DebugLog;

// Logs the result of removing cookies.
class CookieRemoveCallback implements ValueCallback<Boolean> {
    final ParseLoginActivity activity;

    CookieRemoveCallback(ParseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Boolean bool) {
        // Concatenation turns a null Boolean into the text "null", so this line cannot throw.
        DebugLog.print("remove cookie status = " + bool);
    }
}
