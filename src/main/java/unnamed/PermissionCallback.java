package unnamed;

import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

/**
 * Runs a history row's action once the storage permission is granted.
 */
class PermissionCallback implements PermissionHelper.PermissionCallback {
    final HistoryAdapter adapter;
    final int position;

    PermissionCallback(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onGranted() {
        HistoryAdapter.performActionAt(adapter, position);
    }
}
