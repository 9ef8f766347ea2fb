/*
 * Shares a preview item's media through MediaShareUtils.shareHistoryItem when its share control is
 * tapped. requestPermission receives a ShareCallback built on this listener, and when it returns
 * true the same steps run here. A cached record is shared as a whole, with no page selection. An
 * item without a record is queued for download, pendingShare is set to true and the loading dialog
 * is shown.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;

class ShareClickListener implements View.OnClickListener {
    final StoryListExternalActivity.PreviewPagerAdapter outer;
    final DownloadItem2 item;

    ShareClickListener(StoryListExternalActivity.PreviewPagerAdapter outer, DownloadItem2 item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logNamedEvent(outer.host, "history_cell_click", "share");
        // This immediate path logs only the history_cell_click event, while the callback path also
        // logs a shareAndRepost event.
        if (PermissionHelper.requestPermission(outer.host, new ShareCallback(this))) {
            CachedMedia media = DbManager.getInstance().getRecord(outer.host, item.id);
            if (media != null) {
                DownloadItem fileInfo = MediaUtils.buildFileInfo(outer.host.mContext, media);
                MediaShareUtils.shareHistoryItem(outer.host.mContext, fileInfo);
            } else if (!DbManager.getInstance().hasRecord(outer.host, item.id)) {
                AnalyticsLogger.logNamedEvent(outer.host.activity, "downloadMedia", "preview_play_share_" + item.url);
                new DownloadMediaInserter(outer.host, item);
                ToastUtil.showSuccessToast(outer.host, outer.host.getString(R.string.add_in_tips) + "...");
                outer.host.pendingItem = item;
                outer.host.pendingShare = true;
                outer.host.showLoadingDialog(outer.host.loadingContainer);
            }
        }
    }
}
