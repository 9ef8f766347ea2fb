/*
 * Loads the next page once the list reaches its end. onScroll sets the loading flag whenever the
 * last item is on screen, for example first 10 + visible 5 == total 15. When scrolling then stops,
 * the page number is advanced and the items are refreshed.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.widget.AbsListView;

//加载数据
class HistoryScrollListener implements AbsListView.OnScrollListener {

  final NavHistoryActivity activity;

  HistoryScrollListener(NavHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    activity.loading = ((firstVisibleItem + visibleItemCount) == totalItemCount);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (activity.loading) {
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
        activity.page++;
        activity.refreshItems();
      }
    }
  }
}
