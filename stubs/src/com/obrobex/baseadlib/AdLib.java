// Stand-in for the maker's ad library entry (com.obrobex.baseadlib.AdLib): keeps its settings, shows no ads and no tips.
package com.obrobex.baseadlib;

import android.app.Activity;
import android.content.Context;

public class AdLib {

    /** The ad library's settings: the ad config address, the publisher and the debug switch. */
    public static class Config {
        public String url;
        public String publisherId;
        public boolean debug;
    }

    private static Config config;

    public static void init(Context context, Config settings) {
        config = settings;
    }

    /** Would show the library's "follow us" tip with the given text; there is none here. */
    public static void showTips(Activity activity, String text, boolean nightMode) {
    }
}
