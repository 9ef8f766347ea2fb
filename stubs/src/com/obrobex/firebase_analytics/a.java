// Stand-in for the maker's analytics library (com.obrobex.firebase_analytics): events go to the log.
package com.obrobex.firebase_analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class a {

    /** Tells the library whether sending is allowed. */
    public interface a_2 {
        boolean a();
    }

    private static a_2 config;

    public static void a(a_2 listener) {
        config = listener;
    }

    static boolean enabled() {
        return config == null || config.a();
    }

    public static void a(Context context, String name, String value) {
        if (enabled()) {
            Log.d("Analytics", name + ": " + value);
        }
    }

    public static void a(Context context, String name, String[] keys, String[] values) {
        if (enabled()) {
            Log.d("Analytics", name + ": " + Arrays.toString(keys) + " = " + Arrays.toString(values));
        }
    }
}
