// Stand-in for the maker's asset decoder (com.zj.lib.zoe): it has no decoder, so no encoded asset is read.
package com.zj.lib.zoe;

import android.content.res.AssetManager;

public class ZoeUtils {

    /** Callers parse the result as JSON; "" makes them take their "no template" path. */
    public static String a(AssetManager assets, String name) {
        return "";
    }

    public static String loadAsset(AssetManager assets, String name) {
        return a(assets, name);
    }
}
