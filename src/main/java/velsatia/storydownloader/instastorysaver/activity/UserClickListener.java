/*
 * Handles taps in FavoriteUserFragment's user list. A tap opens UserInformationActivity for that
 * user. A favorite toggle updates the database and then broadcasts a FavoriteChangedEvent with the
 * username and the new state.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

import unnamed.DatabaseManager;
import unnamed.FavoriteChangedEvent;
import unnamed.UserSearchAdapter;

class UserClickListener implements UserSearchAdapter.OnUserActionListener {
    final FavoriteUserFragment activity;

    UserClickListener(FavoriteUserFragment favoriteUserFragment) {
        activity = favoriteUserFragment;
    }

    @Override
    public void onUserClick(FavoriteBean userBean) {
        // Only user id, username, full name and profile URL are copied into a fresh FavoriteBean;
        // any other fields of the tapped bean do not reach the next screen.
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setUserId(userBean.getUserId());
        favoriteBean.setUsername(userBean.getUsername());
        favoriteBean.setFullname(userBean.getFullname());
        favoriteBean.setProfileUrl(userBean.getProfileUrl());
        Intent intent = new Intent();
        // activity.activity is the fragment's own field, used here as the Intent's Context.
        intent.setClass(activity.activity, UserInformationActivity.class);
        intent.putExtra("data", favoriteBean);
        activity.startActivity(intent);
    }

    @Override
    public void onUserFavoriteChanged(FavoriteBean userBean, boolean z) {
        // true inserts the whole bean, and false deletes by user id only.
        if (z) {
            DatabaseManager.getInstance().insertFavorite(activity.getContext(), userBean);
        } else {
            DatabaseManager.getInstance().deleteFavorite(activity.getContext(), userBean.getUserId());
        }
        // Posted after both the insert and the delete, with type 0, the username and the new
        // state.
        EventBus.getDefault().post(new FavoriteChangedEvent(0, userBean.getUsername(), z));
    }
}
