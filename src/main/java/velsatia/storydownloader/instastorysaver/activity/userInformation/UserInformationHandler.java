/*
 * Runs on the handler's thread and turns the fetch callback's message codes into UI actions.
 * Loading start and end are posted as LoadingStateEvent on the default EventBus. A found user
 * opens StoryListExternalActivity with the profile picture as a one-item preview list. A failure
 * shows an error toast. An expired login may show a confirm dialog. The activity's request field,
 * set by the fetch callback, is the state both sides share.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.StoryListExternalActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DownloadItem2;
import unnamed.JsonConverter;
import unnamed.LoadingStateEvent;

class UserInformationHandler extends Handler {
    final UserInformationActivity activity;

    UserInformationHandler(final UserInformationActivity userInformationActivity) {
        this.activity = userInformationActivity;
    }

    // 0: loading started, 1: loading finished, 2: user found, 3: load failed, 4: login expired
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Codes 0 and 1 become LoadingStateEvent values 1 and 2 on the default EventBus.
                EventBus.getDefault().post(new LoadingStateEvent(1));
                return;
            case 1:
                EventBus.getDefault().post(new LoadingStateEvent(2));
                return;
            case 2:
                // Reads the owner that the fetch callback stored. If it is null, message 2 does
                // nothing.
                if (this.activity.request != null) {
                    // The profile picture is wrapped in a DownloadItem2. Its owner is serialized
                    // to JSON as an OwnerBean, and its taken time is the current time in
                    // milliseconds.
                    DownloadItem2 downloadItem = new DownloadItem2();
                    downloadItem.imageUrl = this.activity.request.getProfileUrl();
                    downloadItem.id = this.activity.request.getUserId();
                    OwnerBean ownerBean = new OwnerBean();
                    ownerBean.setId(this.activity.request.getUserId());
                    ownerBean.setProfileUrl(this.activity.request.getProfileUrl());
                    ownerBean.setUsername(this.activity.request.getUsername());
                    downloadItem.ownerJson = new JsonConverter().toJson(ownerBean);
                    downloadItem.takenTime = System.currentTimeMillis();
                    downloadItem.username = this.activity.request.getUsername();
                    Intent intent = new Intent(activity, StoryListExternalActivity.class);
                    // Position 0 points at the only entry in previewSelectList, and is_avatar is
                    // passed as true.
                    intent.putExtra("position", 0);
                    intent.putExtra("is_avatar", true);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(downloadItem);
                    intent.putExtra("previewSelectList", arrayList);
                    this.activity.startActivity(intent);
                    return;
                }
                return;
            case 3:
                ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.get_data_failed));
                return;
            case 4:
                // The confirm dialog appears only when RemoteConfig.isReLoginIfCookieExpired
                // returns true; otherwise code 4 is dropped.
                if (RemoteConfig.isReLoginIfCookieExpired(this.activity.activity)) {
                    MediaShareUtils.showConfirmDialog(this.activity.activity);
                    return;
                }
                return;
            // Any unknown message code is ignored.
            default:
                return;
        }
    }
}
