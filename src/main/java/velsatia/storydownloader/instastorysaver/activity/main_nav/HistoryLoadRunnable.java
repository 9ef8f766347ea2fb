/*
 * Runnable that stores a URL and, when run, passes it to the history activity's parseFromUrl with
 * the fixed second argument 1.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

class HistoryLoadRunnable implements Runnable {
  final String url;
  final NavHistoryActivity activity;

  HistoryLoadRunnable(NavHistoryActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void run() {
    activity.parseFromUrl(url, 1);
  }
}
