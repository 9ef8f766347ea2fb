/*
 * Looks up on an AsyncTask whether DbManager has a record for a key, and stores the answer in the
 * shared static map. Callers first call loadResult and later read getResult, which answers false
 * until the task has stored its value.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.DbManager;

/**
 * Caches one boolean per key from DbManager.hasRecord. The map is static, so every instance shares
 * the same results.
 */
public class AsyncFlagCache {

    public static ConcurrentHashMap<String, Boolean> results = new ConcurrentHashMap<>();

    public boolean getResult(String key) {
        if (results == null) {
            return false;
        }

        // A missing key reads as false, so "not loaded yet" and "no record" look the same to
        // callers.
        if (results.containsKey(key)) {
            return results.get(key);
        }

        return false;
    }

    public void clear() {
        if (results != null) {
            results.clear();
        }
    }

    public void loadResult(Context context, String key) {
        if (results == null) {
            results = new ConcurrentHashMap<>();
        }

        // A lookup task starts only while the key has no stored entry.
        if (!results.containsKey(key)) {
            CacheLoadTask task = new CacheLoadTask(context, key);
            task.execute(key);
        }
    }

    public void putResult(String key, boolean isCache) {
        if (results == null) {
            results = new ConcurrentHashMap<>();
        }
        results.put(key, isCache);
    }


    private class CacheLoadTask extends AsyncTask<String, Void, String> {

        private Context context;
        private String key;

        public CacheLoadTask(Context context, String key) {
            this.context = context;
            this.key = key;
        }

        @Override
        protected String doInBackground(String... strings) {
            String imageUrl = strings[0];
            // This runs off the main thread. The argument given to execute is the key itself, so
            // strings[0] equals key here.
            boolean isCache = DbManager.getInstance().hasRecord(context, imageUrl);
            putResult(key, isCache);
            return "";
        }
    }
}
