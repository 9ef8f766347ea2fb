/*
 * Adapter action callback that switches the history screen from mode 0 to mode 1 and redraws both
 * the list and the menu. In any other mode the call does nothing.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import unnamed.HistoryAdapter;

class HistoryLoadListener implements HistoryAdapter.OnActionListener {

    final NavHistoryActivity activity;

    HistoryLoadListener(NavHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.mode == 0) {
            activity.mode = 1;
            activity.adapter.notifyDataSetChanged();
            activity.invalidateMenu();
        }
    }
}
