package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;

import unnamed.GenericTypeToken;

/**
 * The generic superclass keeps List<PostInfoBean> readable at runtime, which a plain instance
 * would lose to erasure.
 */
class PostListCallback extends GenericTypeToken<List<PostInfoBean>> {
    final FeedFragment activity;

    PostListCallback(FeedFragment feedFragment) {
        this.activity = feedFragment;
    }
}
