// Stand-in for the maker's analytics library (com.obrobex.firebase_analytics): events go to the log.
package com.obrobex.firebase_analytics;

import android.content.Context;
import android.util.Log;

public class b {

    public static void a(Context context, String name) {
        if (a.enabled()) {
            Log.d("Analytics", name);
        }
    }

    public static void a(Context context, String name, String value) {
        a.a(context, name, value);
    }
}
