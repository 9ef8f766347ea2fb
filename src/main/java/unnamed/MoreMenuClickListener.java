/*
 * Handles taps in a history item's bottom-sheet menu: repost, share, copy caption, copy tags and
 * delete. Each action logs an analytics event under the history_more_click name. The clicked
 * view's id picks the action, and the sheet is dismissed after every click, including unlisted
 * ids.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class MoreMenuClickListener implements View.OnClickListener {
    final HistoryAdapter owner;
    final DownloadItem item;
    final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    MoreMenuClickListener(HistoryAdapter owner, DownloadItem item, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        this.owner = owner;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_repost:
                AnalyticsLogger.logNamedEvent(owner.context, "history_more_click", "repost");
                // Type 8 items hold several media in items and only the first one is reposted.
                // An empty list throws here.
                if (item.getType() == 8) {
                    // 使用第一个item分享
                    StoryItem firstItem = item.items.get(0);
                    // Chooses the video or image path from the first media's own type.
                    String mediaPath = firstItem.isVideo() ? firstItem.resolveVideoPath(owner.context) : firstItem.resolveImagePath(owner.context);
                    File mediaFile = new File(mediaPath);
                    // A missing local file means nothing is shared and no message is shown.
                    if(mediaFile.exists()) {
                        MediaShareUtils.shareToInstagram(owner.context, mediaFile.getAbsolutePath(), firstItem.isVideo(), item.getCaption());
                    }
                } else {
                    File mediaFile = new File(item.getFilePath());
                    if(mediaFile.exists()) {
                        // Outside type 8, types 1 and 2 are shared as video and all others as
                        // images.
                        boolean isVideo = item.getType() == 1 || item.getType() == 2;
                        MediaShareUtils.shareToInstagram(owner.context, item.getFilePath(), isVideo, item.getCaption());
                    }
                }
                break;
            case R.id.tv_share:
                MediaShareUtils.shareHistoryItem(owner.context, item);
                AnalyticsLogger.logNamedEvent(owner.context, "history_more_click", "share");
                break;
            case R.id.tv_copy_all:
                // An empty caption copies nothing and shows no toast, but the event is still
                // logged.
                if (!TextUtils.isEmpty(item.getCaption())) {
                    MediaShareUtils.copyToClipboard(owner.context, "title", item.getCaption());
                    ToastUtil.showTopToast(owner.context);
                }
                AnalyticsLogger.logNamedEvent(owner.context, "history_more_click", "copy all");

                break;
            case R.id.tv_copy_tags:
                //复制标签
                MediaShareUtils.copyToClipboard(owner.context, "tags",
                        ClickLimiter.getInstance().extractTags(item.getCaption()));
                // Unlike copy all, the tags are copied and the toast shown even when the caption
                // is empty.
                ToastUtil.showTopToast(owner.context);
                AnalyticsLogger.logNamedEvent(owner.context, "history_more_click", "copy tags");
                Log.d("history_more_click", "copy tags");

                break;

            case R.id.tv_delete:
                AnalyticsLogger.logNamedEvent(owner.context, "history_more_click", "delete");

                // Nothing is deleted here; the confirm dialog gets a DeleteConfirmCallback holding
                // this listener, so its item and owner stay reachable.
                DialogManager.getInstance().showSimpleDialog(owner.context, new DeleteConfirmCallback(this));
                break;
        }
        // Runs after every case, so the sheet also closes behind the confirm dialog.
        dialog.dismiss();
    }
}
