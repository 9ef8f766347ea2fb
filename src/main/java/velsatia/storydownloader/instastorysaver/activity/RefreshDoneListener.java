package velsatia.storydownloader.instastorysaver.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import unnamed.RefreshUserInfoEvent;

class RefreshDoneListener implements OnRefreshListener {
    final FeedFragment activity;

    RefreshDoneListener(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Each pull starts the feed reload and posts a RefreshUserInfoEvent of type 1 with true
        // (the account header refresh), without waiting for the load to finish.
        activity.loadFeed();
        EventBus.getDefault().post(new RefreshUserInfoEvent(1, true));
    }
}
