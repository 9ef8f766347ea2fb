package velsatia.storydownloader.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import unnamed.OnRefreshCallback;
import unnamed.RefreshRequestEvent;
import unnamed.RefreshableLayout;

class RefreshListener implements OnRefreshCallback {

    final MainFragment fragment;

    RefreshListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshableLayout refreshLayout) {
        // requestStories ignores this call while a request is already in flight.
        fragment.requestStories();
        EventBus.getDefault().post(new RefreshRequestEvent(2, true));
    }
}
