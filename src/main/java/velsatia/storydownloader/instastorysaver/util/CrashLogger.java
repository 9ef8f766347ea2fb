/*
 * Lazily created singleton that forwards non-empty text to the Crashlytics log. Null or empty text
 * is skipped, and any exception from Crashlytics is printed instead of thrown.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLogger {

    private static CrashLogger instance;

    private CrashLogger() {
    }

    public static synchronized CrashLogger getInstance() {
        if (instance == null) {
            instance = new CrashLogger();
        }

        return instance;
    }

    public void logMessage(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                FirebaseCrashlytics.getInstance().log(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
