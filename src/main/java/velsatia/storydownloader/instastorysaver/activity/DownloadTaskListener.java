package velsatia.storydownloader.instastorysaver.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

import unnamed.RefreshUserInfoEvent;

class DownloadTaskListener implements OnRefreshLoadMoreListener {
    final FollowUserListFragment fragment;

    DownloadTaskListener(FollowUserListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A pull down reloads the following users from the start and posts RefreshUserInfoEvent(3,
     * true), which refreshes the account header; a pull up loads their next page.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.requestFollowingUsers(false, true);
        EventBus.getDefault().post(new RefreshUserInfoEvent(3, true));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fragment.requestFollowingUsers(false, false);
    }
}
