package velsatia.storydownloader.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import unnamed.RefreshCallback;
import unnamed.RefreshEvent;
import unnamed.RefreshView;

class RefreshDoneListener implements RefreshCallback {
    final FeedFragment activity;

    RefreshDoneListener(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshView refreshLayout) {
        // Each pull starts the feed reload and posts a RefreshEvent of type 1 with true, without
        // waiting for the load to finish.
        activity.loadFeed();
        EventBus.getDefault().post(new RefreshEvent(1, true));
    }
}
