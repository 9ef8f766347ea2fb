/*
 * Handles the share button on a cached story page: it shares the DownloadItem it was built with
 * through MediaShareUtils.shareHistoryItem using the activity's context, then logs a
 * history_cell_click share event.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

import unnamed.DownloadItem;

class StoryShareClickListener implements View.OnClickListener {
    final DownloadItem item;
    final StoryListExternalActivity outer;

    StoryShareClickListener(StoryListExternalActivity outer, DownloadItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MediaShareUtils.shareHistoryItem(outer.mContext, item);
        AnalyticsLogger.logNamedEvent(outer, "history_cell_click", "share");
    }
}
