/*
 * Handles a tap by emptying the fragment's posts list and then calling loadPosts on it. Taps that
 * ClickLimiter reports as too fast are dropped.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

class ClearPostsClickListener implements View.OnClickListener {
    final PostFragment fragment;

    ClearPostsClickListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }

        fragment.posts.clear();
        fragment.loadPosts();
    }
}
