// Stand-in for the maker's ad configuration (com.obrobex.config.AdConfigFactory): there is no ad publisher here.
package com.obrobex.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdConfigFactory {

    /** The ad publisher's id for this app; none here. */
    public static String getPublisherId(Context context) {
        return "";
    }

    /** The card-ad configurations of the history list, drawn in the given layout; none here. */
    public static List<Object> getHistoryAds(Context context, int layout, String testAdId) {
        return new ArrayList<>();
    }

    /** The house-ad configurations (FunnyAdActivity) for the given test ad id; none here. */
    public static List<Object> getFunnyAds(Context context, String testAdId) {
        return new ArrayList<>();
    }
}
