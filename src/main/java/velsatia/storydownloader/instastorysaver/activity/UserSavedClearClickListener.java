/*
 * Refresh handler. Unless ClickLimiter flags the tap as a fast repeat, it empties the activity's
 * posts list and then calls loadFirstPage.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

// Clears the loaded posts and loads the first page again.
class UserSavedClearClickListener implements View.OnClickListener {
    final UserSavedActivity activity;

    UserSavedClearClickListener(UserSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!ClickLimiter.getInstance().isFastClick()) {
            this.activity.posts.clear();
            this.activity.loadFirstPage();
        }
    }
}
