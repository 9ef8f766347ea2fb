/*
 * On message 0, refreshes the favorite tags list and shows either the list or the empty label,
 * depending on the item count; other message codes are ignored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TagListHandler extends Handler {
    final FavoriteTagFragment fragment;

    TagListHandler(FavoriteTagFragment favoriteTagFragment) {
        this.fragment = favoriteTagFragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.fragment.adapter.notifyDataSetChanged();
            // Zero items show the empty label and hide the list; any other count does the reverse.
            if (this.fragment.items.size() != 0) {
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.fragment.emptyView.setVisibility(View.GONE);
                return;
            }
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            this.fragment.recyclerView.setVisibility(View.GONE);
        }
    }
}
