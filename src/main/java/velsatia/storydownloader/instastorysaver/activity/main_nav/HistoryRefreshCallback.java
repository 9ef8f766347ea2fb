/*
 * Permission callback owned by a HistoryActionCallback. When the permission is granted, it reaches
 * the history activity through its owner and deletes the selected items.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

class HistoryRefreshCallback implements PermissionHelper.PermissionCallback {

    final HistoryActionCallback historyCallbackOwner;

    HistoryRefreshCallback(HistoryActionCallback owner) {
        historyCallbackOwner = owner;
    }

    @Override
    public void onGranted() {
        historyCallbackOwner.activity.deleteSelected();
    }
}
