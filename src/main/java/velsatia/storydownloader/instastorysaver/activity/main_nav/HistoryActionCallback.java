/*
 * Confirming the dialog clears the history screen's loading flag and deletes the selected items.
 * The deletion runs at once if PermissionHelper.requestPermission returns true; otherwise it runs
 * from HistoryRefreshCallback when the permission callback fires. Cancelling does nothing.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

class HistoryActionCallback implements DialogManager.DialogCallback {

  final NavHistoryActivity activity;

  HistoryActionCallback(NavHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm() {
    activity.loading = false;
    if (PermissionHelper.requestPermission(activity, new HistoryRefreshCallback(this))) {
      activity.deleteSelected();
    }
  }

  @Override
  public void onCancel() {

  }
}
