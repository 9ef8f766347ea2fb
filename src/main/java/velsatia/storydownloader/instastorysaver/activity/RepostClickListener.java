/*
 * Reposts the item shown on a preview page to Instagram. PermissionHelper.requestPermission is
 * given a RepostCallback that holds this listener. When it returns true, the same steps run here
 * at once. A cached record is shared from its file. An item without a record starts a download,
 * and the item, pendingShare set to false and the current page are stored on the host before the
 * loading dialog is shown.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import java.io.File;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.myview.MyViewPager;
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
import unnamed.StoryItem;

class RepostClickListener implements View.OnClickListener {
    /**
     * The adapter whose host activity supplies the context, the pending fields and the loading
     * dialog.
     */
    final StoryListExternalActivity.PreviewPagerAdapter outer;
    final DownloadItem2 item;
    /**
     * The pager whose current page selects the entry inside a type 8 record.
     */
    final MyViewPager pager;

    RepostClickListener(StoryListExternalActivity.PreviewPagerAdapter outer, DownloadItem2 item, MyViewPager pager) {
        this.outer = outer;
        this.item = item;
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logNamedEvent(outer.host, "history_cell_click", "repost");
        if (PermissionHelper.requestPermission(outer.host, new RepostCallback(this))) {
            CachedMedia media = DbManager.getInstance().getRecord(outer.host, item.id);
            boolean isVideo = false;
            if (media != null) {
                DownloadItem fileInfo = MediaUtils.buildFileInfo(outer.host.mContext, media);
                if (fileInfo.getType() == 8) {
                    // This local item shadows the item field. From here on it is the StoryItem at
                    // the current page, not the DownloadItem2 being previewed.
                    StoryItem item = fileInfo.items.get(pager.getCurrentItem());
                    File file = new File(item.isVideo() ? item.resolveVideoPath(outer.host.mContext) : item.resolveImagePath(outer.host.mContext));
                    MediaShareUtils.shareToInstagram(outer.host.mContext, file.getAbsolutePath(), item.isVideo(), fileInfo.getCaption());
                } else {
                    // isVideo is true for types 1 and 2 only.
                    isVideo = fileInfo.getType() == 1 || fileInfo.getType() == 2;
                    MediaShareUtils.shareToInstagram(outer.host.mContext, fileInfo.getFilePath(), isVideo, fileInfo.getCaption());
                }
            } else if (!DbManager.getInstance().hasRecord(outer.host, item.id)) {
                AnalyticsLogger.logNamedEvent(outer.host.activity, "downloadMedia", "preview_play_repost_" + item.url);
                new DownloadMediaInserter(outer.host, item);
                ToastUtil.showSuccessToast(outer.host, outer.host.getString(R.string.add_in_tips) + "...");
                outer.host.pendingItem = item;
                outer.host.pendingShare = false;
                // pendingShare false sets this apart from the share path, which sets it to true.
                // Only the repost path stores pendingIndex.
                outer.host.pendingIndex = pager.getCurrentItem();
                outer.host.showLoadingDialog(outer.host.loadingContainer);
            }
        }
    }
}
