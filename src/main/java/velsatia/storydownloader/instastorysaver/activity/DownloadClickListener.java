/*
 * Handles a tap on a story preview page's download control. It shows the "saved" success toast,
 * posts a HistoryDownloadEvent with a null payload on the default EventBus, and logs a
 * history-cell analytics event. When the hosting activity is showing an avatar, it also logs a
 * profile-click event.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.util.Log;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.HistoryDownloadEvent;

class DownloadClickListener implements View.OnClickListener {

    /**
     * The adapter's own host field is the activity used here for context, resources and the
     * isAvatar check.
     */
    final StoryListExternalActivity.PreviewPagerAdapter host;

    DownloadClickListener(StoryListExternalActivity.PreviewPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showSuccessToast(host.host, host.host.getResources().getString(R.string.download_saved));
        EventBus.getDefault().post(new HistoryDownloadEvent(null));
        AnalyticsLogger.logNamedEvent(this.host.host,"history_cell_click","download");
        if(this.host.host.isAvatar){
            AnalyticsLogger.logNamedEvent(this.host.host,"user_profile_click","download");
            Log.d("user_profile_click", "download");
        }
    }
}
