/*
 * Retry handler for StoryFragment. It ignores fast repeated clicks, resets loadCount, empties the
 * highlight and story lists and requests both again.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

class ResetClickListener implements View.OnClickListener {
    final StoryFragment fragment;
    ResetClickListener(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        // The count and lists are reset before the two loads start, so old entries are not mixed
        // with new ones.
        fragment.loadCount=0;
        fragment.highlights.clear();
        fragment.stories.clear();
        fragment.loadHighlights();
        fragment.loadStories();
    }
}
