/*
 * Handles the two actions of a followed-user row. A tap opens the user's profile screen. A
 * favorite toggle writes or removes the favorite through FavoriteDao and then broadcasts the
 * change over EventBus.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteDao;
import unnamed.FollowUserAdapter;

class FavoriteActionListener implements FollowUserAdapter.OnActionListener {
    final FollowUserListFragment fragment;

    FavoriteActionListener(FollowUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(FavoriteBean favorite) {
        // Returns early when ClickLimiter reports a fast click, so no intent is built for that
        // tap.
        if (ClickLimiter.getInstance().isFastClick())
            return;
        Intent intent = new Intent();
        intent.setClass(fragment.activity, UserInformationActivity.class);
        intent.putExtra("data", favorite);
        intent.putExtra("show_story", false);
        intent.putExtra("remindLogin", true);
        fragment.startActivity(intent);
    }

    @Override
    public void onFavoriteChanged(FavoriteBean favorite, boolean add) {
        // Adding inserts the whole bean, while removing deletes by user id alone. The event is
        // posted after either write and carries the username and the add flag.
        if (add) {
            FavoriteDao.getInstance().insertFavorite(fragment.getContext(), favorite);
        } else {
            FavoriteDao.getInstance().deleteFavorite(fragment.getContext(), favorite.getUserId());
        }
        EventBus.getDefault().post(new FavoriteChangedEvent(2, favorite.getUsername(), add));
    }
}
