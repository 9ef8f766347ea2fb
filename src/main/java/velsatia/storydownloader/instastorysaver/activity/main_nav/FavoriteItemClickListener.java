package velsatia.storydownloader.instastorysaver.activity.main_nav;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

import unnamed.DatabaseManager;
import unnamed.FavoriteAdapter;
import unnamed.FavoriteChangedEvent;

/**
 * A row tap opens the user's page; the star stores or removes the favourite, and the event tells
 * the other pages (type 0, the favourite users).
 */
class FavoriteItemClickListener implements FavoriteAdapter.OnItemListener {
    final NavFavoriteActivity activity;

    FavoriteItemClickListener(NavFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(FavoriteBean favorite) {
        activity.jumpToUserInformation(favorite);
    }

    @Override
    public void onFavoriteChanged(FavoriteBean favorite, boolean isFavorite) {
        if (isFavorite) {
            DatabaseManager.getInstance().insertFavorite(activity, favorite);
        } else {
            DatabaseManager.getInstance().deleteFavorite(activity, favorite.getUserId());
        }
        EventBus.getDefault().post(new FavoriteChangedEvent(0, favorite.getUsername(), isFavorite));
    }
}
