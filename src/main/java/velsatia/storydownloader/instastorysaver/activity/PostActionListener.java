/*
 * Turns the feed adapter's post actions into FeedFragment calls. An owner tap opens the profile
 * after a fast-click check and a permission check, while share, preview and download each map to
 * one handlePostAction code.
 */
package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

import unnamed.PostFeedAdapter;

class PostActionListener implements PostFeedAdapter.OnPostActionListener {
    final FeedFragment activity;

    PostActionListener(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onOwnerClick(OwnerBean owner) {
        // A tap that ClickLimiter reports as fast returns before any permission request is made.
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        // When requestPermission returns true, the profile opens at once; otherwise, opening it is
        // left to the lambda given to requestPermission.
        if (PermissionHelper.requestPermission(activity.activity, () -> activity.openUserProfile(owner))) {
            activity.openUserProfile(owner);
        }
    }

    @Override
    public void onPostShare(PostInfoBean item) {
        // handlePostAction codes: 1 downloads, 2 reposts to Instagram, 3 shares.
        activity.handlePostAction(item, 2);
    }

    @Override
    public void onPostPreview(PostInfoBean item, int page, int index) {
        // The download button's place in the window is stored before handlePostAction runs, which
        // posts it for the fly-to-history animation.
        activity.requestOffset = page;
        activity.requestLimit = index;
        activity.handlePostAction(item, 1);
    }

    @Override
    public void onPostDownload(PostInfoBean item) {
        activity.handlePostAction(item, 3);
    }
}
