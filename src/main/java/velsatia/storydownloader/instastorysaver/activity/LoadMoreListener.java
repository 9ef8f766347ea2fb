/*
 * Connects the refresh layout's load-more gesture to FeedFragment.loadMoreFeed. The RefreshLayout
 * argument goes unused.
 */
package velsatia.storydownloader.instastorysaver.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
    final FeedFragment activity;

    LoadMoreListener(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.loadMoreFeed();
    }
}
