/*
 * Exists to carry the List<PostInfoBean> generic type, which Gson reads from a TypeToken subclass
 * to parse JSON arrays.
 */
package velsatia.storydownloader.instastorysaver.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;

class PostListCallback extends TypeToken<List<PostInfoBean>> {
    final FeedFragment activity;

    PostListCallback(FeedFragment feedFragment) {
        this.activity = feedFragment;
    }
}
