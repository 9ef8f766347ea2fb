/*
 * Sends a click on its view to StoryListExternalActivity.onBackPressed, so the tap follows the
 * same path as the system Back key.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final StoryListExternalActivity activity;

    BackClickListener(StoryListExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
