package velsatia.storydownloader.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadTask;
import unnamed.TaskEvent;
import unnamed.TaskListener;

class DownloadTaskListener implements TaskListener {
    final FollowUserListFragment fragment;

    DownloadTaskListener(FollowUserListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both outcomes reload following users. Only success passes true as the second argument and
     * posts TaskEvent(3, true).
     */
    @Override
    public void onSuccess(DownloadTask task) {
        fragment.requestFollowingUsers(false, true);
        EventBus.getDefault().post(new TaskEvent(3, true));
    }

    @Override
    public void onFailure(DownloadTask task) {
        fragment.requestFollowingUsers(false, false);
    }
}
