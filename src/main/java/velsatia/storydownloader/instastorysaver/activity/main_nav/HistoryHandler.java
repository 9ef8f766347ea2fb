/*
 * Handles message 1, which HistoryDownloadThread sends when it finishes. If an adapter exists, it
 * reloads the items and prunes failed ones; it then clears the loading flag and hides the loading
 * dialog. All other message codes are ignored.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.os.Handler;
import android.os.Message;

import velsatia.storydownloader.instastorysaver.util.LoadingDialog;

class HistoryHandler extends Handler {

  final NavHistoryActivity activity;

  HistoryHandler(NavHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      if (activity.adapter != null) {
        activity.refreshItems();
        activity.removeFailedItems();
      }
      activity.loading = false;
      LoadingDialog.hideLoading(activity);
    }
  }
}
