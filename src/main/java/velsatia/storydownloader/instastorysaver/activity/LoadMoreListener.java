package velsatia.storydownloader.instastorysaver.activity;

import unnamed.LoadMoreCallback;
import unnamed.RefreshView;

class LoadMoreListener implements LoadMoreCallback {
    final FeedFragment activity;

    LoadMoreListener(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshView refreshLayout) {
        // Each load-more gesture goes straight to the fragment's loadMoreFeed.
        activity.loadMoreFeed();
    }
}
