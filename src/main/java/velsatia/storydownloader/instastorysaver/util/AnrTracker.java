/*
 * Counts uncaught exceptions in the private "Global" SharedPreferences and keeps a random
 * per-install id there. It then hands each exception on to the handler that was the default when
 * the tracker was built. The id is written only once, by the first construction that finds it
 * empty.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class AnrTracker implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public AnrTracker(Context context) {
        this.context = context;
        // Captured at construction; every exception is passed on to this handler after the counter
        // is stored.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (getAnrUuid(context).equals("")) {
            setAnrUuid(context, "" + new Random().nextLong());
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    public static String getAnrUuid(Context context) {
        return getPrefs(context).getString("anr_uuid", "");
    }

    public int getAnrTracker(Context context) {
        return getPrefs(context).getInt("anr_tracker", 0);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable th) {
        // The first crash moves the counter from its default 0 straight to 1000. Each later one
        // adds one, so 1000 becomes 1001.
        int anrTracker = getAnrTracker(this.context);
        if (anrTracker >= 1000) {
            setAnrTracker(this.context, anrTracker + 1);
        } else {
            setAnrTracker(this.context, 1000);
        }
        this.defaultHandler.uncaughtException(thread, th);
    }

    public static void setAnrUuid(Context context, String str) {
        getPrefs(context).edit().putString("anr_uuid", str).apply();
    }

    public void setAnrTracker(Context context, int i) {
        // commit writes synchronously, so the new count is stored before uncaughtException passes
        // control to the previous handler.
        getPrefs(context).edit().putInt("anr_tracker", i).commit();
    }
}
