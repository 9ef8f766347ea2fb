package unnamed;

import android.content.Context;
import android.util.Log;

import velsatia.storydownloader.instastorysaver.util.CrashLogger;

/**
 * Records caught exceptions in the crash log, so a failure that the app survives still leaves a
 * trace.
 */
public class CrashReporter {

    private static CrashReporter instance;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void record(Context context, Throwable e) {
        CrashLogger.getInstance().logMessage(Log.getStackTraceString(e));
    }
}
