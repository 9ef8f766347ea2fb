/*
 * On each tap that ClickLimiter does not flag as too fast, asks the fragment to load its following
 * users again with both flags true.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

class GuardedClickListener implements View.OnClickListener {
    final FollowUserListFragment fragment;

    GuardedClickListener(FollowUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickLimiter.getInstance().isFastClick())
            return;
        fragment.requestFollowingUsers(true, true);
    }
}
