/*
 * Copies a preview item's title to the clipboard when its copy control is tapped, then shows a
 * toast at the top of the screen; a click event is logged on every tap.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;
import android.view.View;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DownloadItem2;

class CopyTitleClickListener implements View.OnClickListener {
    final StoryListExternalActivity.PreviewPagerAdapter outer;
    final DownloadItem2 item;

    CopyTitleClickListener(StoryListExternalActivity.PreviewPagerAdapter outer, DownloadItem2 item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logNamedEvent(outer.host, "history_cell_click", "copy all");
        // A null or empty title skips both the copy and the toast, but the click above has already
        // been logged.
        if (!TextUtils.isEmpty(item.title)) {
            MediaShareUtils.copyToClipboard(outer.host, "title", item.title);
            ToastUtil.showTopToast(outer.host);
        }
    }
}
