/*
 * Handles taps and favorite toggles from the account search list. A tap opens
 * UserInformationActivity with a copy of the account. A toggle inserts the account into the
 * favorites database or deletes it by user id, then broadcasts the change.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.DebugLog;

import unnamed.DatabaseManager;
import unnamed.FavoriteChangedEvent;
import unnamed.UserSearchAdapter;

class UserActionListener implements UserSearchAdapter.OnUserActionListener {
    final SearchUserFragment fragment;

    UserActionListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(FavoriteBean data) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        // Only the id, username, full name and picture URL are copied, so the bean in the extra
        // carries none of the row's other fields, such as its favorite flag.
        FavoriteBean bean = new FavoriteBean();
        bean.setUserId(data.getUserId());
        bean.setUsername(data.getUsername());
        bean.setFullname(data.getFullname());
        bean.setProfileUrl(data.getProfileUrl());
        Intent intent = new Intent();
        intent.setClass(fragment.activity, UserInformationActivity.class);
        intent.putExtra("data", bean);
        fragment.startActivity(intent);
    }

    @Override
    public void onUserFavoriteChanged(FavoriteBean bean, boolean check) {

        DebugLog.print("0909>>>>>>>>frag>>userId=" + bean.getUserId());
        DebugLog.print("0909>>>>>>>>frag>>userName=" + bean.getUsername());
        DebugLog.print("0909>>>>>>>>frag>>check=" + check);

        if (check) {
            DatabaseManager.getInstance().insertFavorite(fragment.getContext(), bean);

        } else {
            DatabaseManager.getInstance().deleteFavorite(fragment.getContext(), bean.getUserId());
        }
        // Posted after the database call in both branches, carrying type 1, the username and the
        // new state, so other screens can update their marks.
        EventBus.getDefault().post(new FavoriteChangedEvent(1, bean.getUsername(), check));
    }
}
