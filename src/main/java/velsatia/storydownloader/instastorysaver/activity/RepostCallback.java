/*
 * Runs the repost steps after PermissionHelper reports the permission granted, repeating
 * RepostClickListener.onClick with that listener's adapter, item and pager. A cached record is
 * built into file info and shared to Instagram. An item with no stored record starts a
 * DownloadMediaInserter. The item, pendingShare set to false and the current pager index are then
 * stored on the host before the loading dialog is shown.
 */
package velsatia.storydownloader.instastorysaver.activity;

import java.io.File;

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
import unnamed.StoryItem;

class RepostCallback implements PermissionHelper.PermissionCallback {
    final RepostClickListener owner;

    RepostCallback(RepostClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        CachedMedia media = DbManager.getInstance().getRecord(owner.outer.host, owner.item.id);
        boolean isVideo = false;
        if (media != null) {
            DownloadItem fileInfo = MediaUtils.buildFileInfo(owner.outer.host.mContext, media);
            // For type 8 the file comes from fileInfo.items at the pager's current page. For
            // example, page 2 shares items.get(2).
            if (fileInfo.getType() == 8) {
                StoryItem item = fileInfo.items.get(owner.pager.getCurrentItem());
                // Video entries use resolveVideoPath and others use resolveImagePath. Either
                // result is wrapped in a File to get its absolute path.
                File file = new File(item.isVideo() ? item.resolveVideoPath(owner.outer.host.mContext) : item.resolveImagePath(owner.outer.host.mContext));
                MediaShareUtils.shareToInstagram(owner.outer.host.mContext, file.getAbsolutePath(), item.isVideo(), fileInfo.getCaption());
            } else {
                // For every other type, the record's single file path is shared, and only types 1
                // and 2 are flagged as video.
                isVideo = fileInfo.getType() == 1 || fileInfo.getType() == 2;
                MediaShareUtils.shareToInstagram(owner.outer.host.mContext, fileInfo.getFilePath(), isVideo, fileInfo.getCaption());
            }
        } else if (!DbManager.getInstance().hasRecord(owner.outer.host, owner.item.id)) {
            AnalyticsLogger.logNamedEvent(owner.outer.host.activity, "downloadMedia", "preview_play_repost_" + owner.item.url);
            new DownloadMediaInserter(owner.outer.host, owner.item);
            ToastUtil.showSuccessToast(owner.outer.host, owner.outer.host.getString(R.string.add_in_tips) + "...");
            owner.outer.host.pendingItem = owner.item;
            owner.outer.host.pendingShare = false;
            owner.outer.host.pendingIndex = owner.pager.getCurrentItem();
            owner.outer.host.showLoadingDialog(owner.outer.host.loadingContainer);
        }
    }
}
