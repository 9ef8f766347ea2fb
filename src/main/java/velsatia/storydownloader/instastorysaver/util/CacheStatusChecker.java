/*
 * Remembers, per URL, whether a history record exists for it: checkAsync starts a background
 * HistoryDao lookup for URLs not yet in the static map, the task stores the answer through
 * setChecked, and isChecked reads it back. The map is static, so all instances share results, and
 * a URL reads as false until its lookup ends.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.HistoryDao;

public class CacheStatusChecker {
    public static ConcurrentHashMap<String,Boolean> checkedUrls = new ConcurrentHashMap<>();

    public boolean isChecked(String url)
    {
        if(checkedUrls == null) return false;
        if(checkedUrls.containsKey(url))
        {
            // The map also holds false for URLs looked up without a match, so its value, not
            // containsKey, is the answer.
            return checkedUrls.get(url);
        }
        return false;
    }

    public void clearChecked()
    {
        if(checkedUrls != null) {
            checkedUrls.clear();
        }
    }

    public void checkAsync(Context context, String url)
    {
        if(checkedUrls == null)
        {
            checkedUrls = new ConcurrentHashMap<>();
        }
        // A URL already in the map is not looked up again, even when false; clearChecked forces
        // fresh lookups.
        if(!checkedUrls.containsKey(url))
        {
            new CheckTask(context, url).execute(url);
        }
    }

    public void setChecked(String url, boolean status)
    {
        if(checkedUrls == null)
        {
            checkedUrls = new ConcurrentHashMap<>();
        }
        checkedUrls.put(url, status);
    }

    private class CheckTask extends AsyncTask<String, Void, String>
    {
        private Context context = null;
        private String url;
        public CheckTask(Context context, String url)
        {
            this.context = context;
            this.url = url;
        }

        @Override
        protected String doInBackground(String... s) {
            Object bean = HistoryDao.getInstance().findByImgUrl(context, s[0]);
            boolean res = (bean != null);
            // Written from the background thread; the ConcurrentHashMap makes the value visible to
            // readers on other threads.
            setChecked(url, res);
            return "";
        }
    }
}
