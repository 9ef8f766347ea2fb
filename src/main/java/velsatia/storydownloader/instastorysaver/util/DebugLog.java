/*
 * Writes every message to Logcat at debug level under tag D-TAG.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.util.Log;

public class DebugLog {

    static String TAG = "D-TAG";
    public static void print(String str) {
        Log.d(TAG, "" + str);
    }

}
