/*
 * Shows a video's duration in a TextView. It reads the shared DurationCache first, and on a miss
 * measures the file in an AsyncTask and caches the formatted text under the file path. An empty
 * result leaves the view untouched. Because the empty result is cached as well, a file that could
 * not be read is not measured again.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.ConcurrentHashMap;

public class DurationTextLoader {

    private class DurationTask extends AsyncTask<String, Void, String> {
        private String key;
        private TextView view;

        public DurationTask(TextView textView, String key) {
            this.key = key;
            this.view = textView;
        }

        @Override // android.os.AsyncTask
        protected String doInBackground(String... strings) {
            // getVideoDurationSeconds runs MediaPlayer.prepare, which blocks, so it stays in the
            // background thread. A failed or zero-length read formats to "", which is still stored
            // below.
            String duration = MediaUtils.formatDuration(Integer.valueOf(MediaUtils.getVideoDurationSeconds(strings[0])));
            // showDuration passes the same file path as both key and argument. The check keeps an
            // entry already written for that path.
            if (DurationTextLoader.this.getCached(strings[0]) == null) {
                DurationTextLoader.this.putCached(this.key, duration);
            }
            return duration;
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(String s) {
            // Runs on the main thread; empty text leaves the view's text and visibility as they
            // were.
            if (!TextUtils.isEmpty(s)) {
                this.view.setText(s);
                this.view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showDuration(TextView view, String filePath) {
        // A second call for the same path before the first task finishes starts another
        // measurement, since nothing marks a lookup in progress.
        if (getCached(filePath) == null) {
            DurationTask durationTask = new DurationTask(view, filePath);
            durationTask.execute(filePath);
        } else {
            String duration = getCached(filePath);
            if (!TextUtils.isEmpty(duration)) {
                view.setText(duration);
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getCached(String key) {
        // Recreates the shared map if its public static field has been set to null, so lookups and
        // stores work against a live map.
        if (DurationCache.entries == null) {
            DurationCache.entries = new ConcurrentHashMap<>();
        }
        return DurationCache.entries.get(key);
    }

    public void putCached(String key, String duration) {
        if (DurationCache.entries == null) {
            DurationCache.entries = new ConcurrentHashMap<>();
        }
        DurationCache.entries.put(key, duration);
    }
}
