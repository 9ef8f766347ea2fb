/*
 * Copies a saved post's caption to the clipboard through the pager adapter's host activity and
 * shows a toast, then logs an analytics event.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;
import android.view.View;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DownloadItem;

class CopyCaptionClickListener implements View.OnClickListener {

    final DownloadItem post;
    final StoryListExternalActivity.PreviewPagerAdapter owner;

    CopyCaptionClickListener(StoryListExternalActivity.PreviewPagerAdapter adapter, DownloadItem bean) {
        owner = adapter;
        post = bean;
    }

    @Override
    public void onClick(View v) {

        // A null or empty caption skips the copy and the toast, but the analytics event below
        // still fires on every click.
        if (!TextUtils.isEmpty(post.getCaption())) {
            MediaShareUtils.copyToClipboard(owner.host, "title", post.getCaption());
            ToastUtil.showTopToast(owner.host);
        }

        AnalyticsLogger.logNamedEvent(owner.host, "history_cell_click", "copy all");


    }
}
