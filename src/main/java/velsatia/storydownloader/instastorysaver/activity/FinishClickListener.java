/*
 * Closes the favorites screen when the attached view is clicked, by calling finish on the activity
 * it was built with.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FavoriteActivity favoriteActivity;

    FinishClickListener(FavoriteActivity activity) {
        favoriteActivity = activity;
    }

    @Override
    public void onClick(View v) {
        favoriteActivity.finish();
    }
}
