/*
 * Background thread that removes each selected history item from the adapter. Its finally block
 * sends message 1 to the activity's handler and clears the selection, so the list refresh happens
 * even when a deletion throws partway through.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import unnamed.DownloadItem;

class HistoryDownloadThread extends Thread {

    final NavHistoryActivity activity;

    HistoryDownloadThread(NavHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < activity.selectedItems.size(); i++) {
                activity.adapter.deleteItem(activity.selectedItems.get(i), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.handler != null) {
                activity.handler.sendEmptyMessage(1);
            }
            activity.selectedItems.clear();
        }
    }
}
