/*
 * Sends analytics events through an external library call and copies them into CrashLogger.
 * logEvent and logNamedEvent do this only while isAnalyticsEnabled returns true, while logRateUs
 * skips that check.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;

public class AnalyticsLogger {
    public static void logEvent(Context context, String eventName) {
        if (isAnalyticsEnabled(context)) {
            com.obrobex.firebase_analytics.b.a(context, eventName);
            CrashLogger.getInstance().logMessage(eventName);
        }
    }

    private static boolean isAnalyticsEnabled(final Context context) {
        // Returns the negation of this library call, so every gated method does nothing when the
        // call returns true.
        return !com.obrobex.baseadlib.d.a(context);
    }

    public static void logNamedEvent(Context context, String str, String str2) {
        if (isAnalyticsEnabled(context)) {
            com.obrobex.firebase_analytics.a.a(context, str, str2);
            // The crash log gets the name and value joined with "..", so "Share" and "tap" become
            // "Share..tap".
            CrashLogger.getInstance().logMessage(str + ".." + str2);
            DebugLog.print("0908>>>>name="+str+">>>>value="+str2);
        }
    }

    public static void logRateUs(Context context) {
        // The same one-element array, whose only entry is null, is passed for both array
        // arguments.
        String[] values = new String[1];
        com.obrobex.firebase_analytics.a.a(context, "RateUs", values, values);
    }
}
