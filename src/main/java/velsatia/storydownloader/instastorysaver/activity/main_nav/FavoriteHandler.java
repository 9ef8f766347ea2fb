package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the favourites list on message 2 (msgShowList) or the empty text on message 1
 * (msgShowEmpty). Other codes are ignored.
 */
class FavoriteHandler extends Handler {
    final NavFavoriteActivity activity;

    FavoriteHandler(NavFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 2) {
            activity.adapter.notifyDataSetChanged();
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else if (message.what == 1) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        }
    }
}
