/*
 * Handles a retry tap on MainFragment's error layout. Fast repeat taps are dropped, the loading
 * overlay is shown at once, then requestStories runs, which returns without a new request if one
 * is already pending.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

class StoryRefreshClickListener implements View.OnClickListener {

    final MainFragment fragment;

    StoryRefreshClickListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        fragment.activity.showLoadingDialog(fragment.loadingLayout);
        fragment.requestStories();
    }
}
