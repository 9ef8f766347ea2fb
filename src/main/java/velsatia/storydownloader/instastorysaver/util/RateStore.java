/*
 * Keeps one integer counter under rate_count in the private story_saver preferences; it reads as 0
 * when it was never written.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RateStore {

    public RateStore(Context context) {

        prefs = context.getSharedPreferences("story_saver", Context.MODE_PRIVATE);
    }
    private SharedPreferences prefs; // SharedPrefs read from and write to

    public void setRateCount(int count) {

        if (prefs != null) {

            // apply writes to disk in the background, but the in-memory preferences update at
            // once, so getRateCount sees the new count immediately.
            prefs.edit().putInt("rate_count", count).apply();
        }
    }

    public int getRateCount() {

        if (prefs != null) {

            return prefs.getInt("rate_count", 0);

        }else {

            return 0;
        }
    }
}
