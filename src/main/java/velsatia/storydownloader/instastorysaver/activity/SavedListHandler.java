/*
 * Refreshes the saved-list fragment on the thread whose looper was current when the handler was
 * created. For message 0 it notifies the adapter and shows the list when cards has entries, or the
 * empty view when it has none. Other message codes are ignored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SavedListHandler extends Handler {
    final FavoriteLightFragment host;

    SavedListHandler(FavoriteLightFragment host2) {
        super();

        host = host2;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            host.adapter.notifyDataSetChanged();
            if (host.cards.size() != 0) {
                host.recyclerView.setVisibility(View.VISIBLE);
                host.emptyView.setVisibility(View.GONE);
            } else {
                host.emptyView.setVisibility(View.VISIBLE);
                host.recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
