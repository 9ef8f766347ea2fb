/*
 * Redraws FavoriteUserFragment's user list on message 0 and swaps between the list and the empty
 * text. A non-empty users list shows the RecyclerView and hides the empty text, and an empty one
 * does the reverse. Other message codes are ignored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ListUpdateHandler extends Handler {
    final FavoriteUserFragment activity;

    ListUpdateHandler(FavoriteUserFragment userFragment) {
        activity = userFragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            activity.adapter.notifyDataSetChanged();
            if (activity.users.size() != 0) {
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.emptyText.setVisibility(View.GONE);
                return;
            }
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        }
    }
}
