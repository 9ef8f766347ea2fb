/*
 * Handles the download button on a history preview item. It logs analytics, asks PermissionHelper
 * for permission and preloads an interstitial ad. It then either reports that the media id is
 * already in the download history or starts the download through DownloadMediaInserter with a
 * progress toast.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DbManager;
import unnamed.DownloadItem2;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;

class HistoryDownloadClickListener implements View.OnClickListener {

    /**
     * Adapter whose host activity supplies the context, the isAvatar flag and the resources used
     * in every step.
     */
    final  StoryListExternalActivity.PreviewPagerAdapter listHolder;
    final  DownloadItem2 item;

    HistoryDownloadClickListener(StoryListExternalActivity.PreviewPagerAdapter listHolder, DownloadItem2 item) {

        this.listHolder = listHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Profile-page hosts log an extra user_profile_click event; history_cell_click below is
        // logged for every tap.
        if (listHolder.host.isAvatar) {
            AnalyticsLogger.logNamedEvent(listHolder.host, "user_profile_click", "download");
            Log.d("user_profile_click", "download");
        }
        AnalyticsLogger.logNamedEvent(listHolder.host, "history_cell_click", "download");

        // When this returns false nothing more happens in this call; DownloadConfirmListener is
        // handed this listener for the later granted case.
        if (PermissionHelper.requestPermission(listHolder.host, new DownloadConfirmListener(this))) {
            // The interstitial is preloaded before the history check, so both outcomes below get
            // it.
            InterstitialHelper.getInstance().preload((Context) listHolder.host);
            // A media id already recorded in the history is never fetched again, but
            // HistoryDownloadEvent is still posted with null.
            if (DbManager.getInstance().hasRecord(listHolder.host, item.id)) {
                ToastUtil.showSuccessToast(listHolder.host, listHolder.host.getResources().getString(R.string.history_has_download_above));
                EventBus.getDefault().post(new HistoryDownloadEvent(null));
                return;
            }
            // 执行下载动作
            new DownloadMediaInserter(listHolder.host, item);
            // The toast appends "..." to the download label, so it reports that a download has
            // started.
            ToastUtil.showSuccessToast(listHolder.host, listHolder.host.getString(R.string.action_download) + "...");
        }
    }
}
