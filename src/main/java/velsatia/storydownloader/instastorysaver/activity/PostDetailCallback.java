/*
 * Handles the reply to one post-detail request out of a batch of totalPages requests. Every reply,
 * good or failed, increments the activity's shared counter; the reply that brings it to totalPages
 * dismisses the loading dialog and resets the counter to 0. A good body is parsed into a
 * PostInfoBean with media URLs, sidecar children, caption, time and owner, then passed to the
 * activity together with the forceSave flag. Failures and malformed bodies show a toast and are
 * logged. Replies that arrive while the activity is finishing change nothing.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.StoryItem;

class PostDetailCallback implements Callback<String> {
    /**
     * Handed through unchanged to handlePostInfo; this class does not otherwise read it.
     */
    final boolean forceSave;
    final UserSavedActivity savedActivity;
    /**
     * Size of the batch this request belongs to. The shared counter must equal this value exactly
     * for the dialog to close, so it has to match the number of requests sent with it.
     */
    final int totalPages;

    PostDetailCallback(UserSavedActivity userSavedActivity, int totalPages, boolean forceSave) {
        this.savedActivity = userSavedActivity;
        this.totalPages = totalPages;
        this.forceSave = forceSave;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取收藏数据详细信息", "信息获取失败=" + (throwable == null ? "" : throwable.getMessage()));
        Log.d("SavePage", "获取收藏数据详细信息-信息获取失败=" + (throwable != null ? throwable.getMessage() : ""));
        if (!this.savedActivity.isFinishing()) {
            UserSavedActivity userSavedActivity = this.savedActivity;
            // Failures count as answers too. For example, with totalPages 3, two successes and one
            // failure still bring the counter to 3 and close the dialog.
            userSavedActivity.skippedCount++;
            // Dismiss the loading dialog once every request has answered
            if (this.savedActivity.skippedCount == this.totalPages) {
                this.savedActivity.activity.dismissLoadingDialog(this.savedActivity.loadingView);
                // Reset so the next batch counts up from 0.
                this.savedActivity.skippedCount = 0;
            }
            ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.loading_failed));
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取收藏数据详细信息", "返回响应");
        Log.d("SavePage", "获取收藏数据详细信息-返回响应");
        if (!this.savedActivity.isFinishing()) {
            UserSavedActivity userSavedActivity = this.savedActivity;
            // The counter moves before the body is checked, so an empty or malformed reply still
            // counts toward closing the dialog.
            userSavedActivity.skippedCount++;
            // Dismiss the loading dialog once every request has answered
            if (this.savedActivity.skippedCount == this.totalPages) {
                this.savedActivity.activity.dismissLoadingDialog(this.savedActivity.loadingView);
                this.savedActivity.skippedCount = 0;
            }
            if (response == null || TextUtils.isEmpty(response.body())) {
                ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取收藏数据详细信息", "BODY为空");
                Log.d("SavePage", "获取收藏数据详细信息-BODY为空");
                return;
            }
            try {
                // getJSONObject throws on a missing key instead of returning null, so an absent
                // graphql or shortcode_media object goes to the catch block.
                JSONObject media = new JSONObject(response.body()).getJSONObject("graphql").getJSONObject("shortcode_media");
                if (media != null) {
                    PostInfoBean postInfoBean = new PostInfoBean();
                    postInfoBean.setType(media.getString("__typename"));
                    postInfoBean.setId(media.getString("id"));
                    postInfoBean.setImageUrl(media.getString("display_url"));
                    // The video URL is set only for video posts; for images it keeps the bean's
                    // default.
                    if (media.getBoolean("is_video")) {
                        postInfoBean.setVideoUrl(media.getString("video_url"));
                    }
                    // Only sidecar posts get a child list. Each edge's node becomes one StoryItem
                    // with its image URL and, for videos, its video URL.
                    if ("GraphSidecar".equals(postInfoBean.getType())) {
                        // optJSONObject yields null if the children object is missing, so calling
                        // getJSONArray on it throws and the reply ends in the catch.
                        JSONArray children = media.optJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                        ArrayList<StoryItem> items = new ArrayList<>();
                        for (int i = 0; i < children.length(); i++) {
                            StoryItem storyItem = new StoryItem();
                            JSONObject node = children.getJSONObject(i).getJSONObject("node");
                            storyItem.setImageUrl(node.getString("display_url"));
                            if (node.getBoolean("is_video")) {
                                storyItem.setVideo(true);
                                storyItem.setVideoUrl(node.getString("video_url"));
                            } else {
                                storyItem.setVideo(false);
                            }
                            items.add(storyItem);
                        }
                        postInfoBean.setNoteArray(items);
                    }
                    // A missing caption object throws in the same way and is caught, while an
                    // empty edges array gives an empty title; only the first caption edge is used.
                    JSONArray captionEdges = media.optJSONObject("edge_media_to_caption").getJSONArray("edges");
                    if (captionEdges.length() > 0) {
                        postInfoBean.setTitle(captionEdges.getJSONObject(0).getJSONObject("node").getString("text"));
                    } else {
                        postInfoBean.setTitle("");
                    }
                    postInfoBean.setTakenTime(media.getDouble("taken_at_timestamp"));
                    OwnerBean ownerBean = new OwnerBean();
                    JSONObject owner = media.getJSONObject("owner");
                    ownerBean.setId(owner.getString("id"));
                    ownerBean.setUsername(owner.getString("username"));
                    ownerBean.setProfileUrl(owner.getString("profile_pic_url"));
                    postInfoBean.setOwner(ownerBean);
                    // Reached only when every required field above has parsed; any missing key
                    // aborts before the activity sees the post.
                    this.savedActivity.handlePostInfo(postInfoBean, this.forceSave);
                    AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取收藏数据详细信息", "信息获取成功");
                    Log.d("SavePage", "获取收藏数据详细信息-信息获取成功");
                    return;
                }
                ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取收藏数据详细信息", "失败响应体 = " + response.body());
                Log.d("SavePage", "获取收藏数据详细信息-失败响应体 = " + response.body());
            } catch (Exception e) {
                // All parse errors, missing keys included, show the same empty-story toast as an
                // empty body.
                ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取收藏数据详细信息", "发生异常=" + e.getMessage());
                Log.d("SavePage", "获取收藏数据详细信息-发生异常=" + e.getMessage());
            }
        }
    }
}
