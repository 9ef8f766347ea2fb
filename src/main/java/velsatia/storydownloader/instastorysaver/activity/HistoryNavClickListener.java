/*
 * Opens a single media file when the options holder carries a payload, handing it to
 * MediaUtils.openMediaFile. Otherwise it opens the full NavHistoryActivity list.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.view.View;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.OptionsHolder;

class HistoryNavClickListener implements View.OnClickListener {

    final MainActivity activity;
    final OptionsHolder historyItem;

    HistoryNavClickListener(MainActivity activity, OptionsHolder historyItem) {
        this.activity = activity;
        this.historyItem = historyItem;
    }

    @Override
    public void onClick(View view) {
        if (historyItem.getPayload() != null) {
            MediaUtils.openMediaFile(this.activity.activity, historyItem.getPayload());
            // Returning here stops a payload tap from also opening the history list.
            return;
        }
        this.activity.startActivity(new Intent(this.activity, NavHistoryActivity.class));
    }
}
