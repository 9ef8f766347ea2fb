/*
 * Runs the share steps after PermissionHelper reports the permission granted, repeating
 * ShareClickListener.onClick with that listener's adapter and item. A cached record is built into
 * file info and passed to shareHistoryItem. An item with no record starts a DownloadMediaInserter,
 * sets pendingShare to true on the host and shows the loading dialog.
 */
package velsatia.storydownloader.instastorysaver.activity;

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

class ShareCallback implements PermissionHelper.PermissionCallback {
    final ShareClickListener owner;

    ShareCallback(ShareClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        // Unlike ShareClickListener.onClick, this path also logs a shareAndRepost event before
        // sharing.
        AnalyticsLogger.logNamedEvent(owner.outer.host.activity, "shareAndRepost", "pp_share");
        CachedMedia media = DbManager.getInstance().getRecord(owner.outer.host, owner.item.id);
        if (media != null) {
            DownloadItem fileInfo = MediaUtils.buildFileInfo(owner.outer.host.mContext, media);
            MediaShareUtils.shareHistoryItem(owner.outer.host.mContext, fileInfo);
        } else if (!DbManager.getInstance().hasRecord(owner.outer.host, owner.item.id)) {
            AnalyticsLogger.logNamedEvent(owner.outer.host.activity, "downloadMedia", "preview_play_share_" + owner.item.url);
            new DownloadMediaInserter(owner.outer.host, owner.item);
            ToastUtil.showSuccessToast(owner.outer.host, owner.outer.host.getString(R.string.add_in_tips) + "...");
            owner.outer.host.pendingItem = owner.item;
            owner.outer.host.pendingShare = true;
            owner.outer.host.showLoadingDialog(owner.outer.host.loadingContainer);
        }
    }
}
