/*
 * Turns the JSON response of a highlight-stories request into UserStoryBean objects for
 * StoryHighlightActivity and updates that activity's views. If the status is ok and there is at
 * least one reel, the first reel's items replace the activity's shared stories list in reverse
 * order and the adapter is refreshed. A non-ok status, an empty body or any parse exception shows
 * the empty state and an error toast instead. Each path logs an analytics event. When the activity
 * is not finishing, each path ends by dismissing the loading view and clearing the requesting
 * flag.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.UserStoryBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class HighlightStoriesCallback implements Callback<String> {
    final StoryHighlightActivity activity;

    HighlightStoriesCallback(final StoryHighlightActivity storyHighlightActivity) {
        this.activity = storyHighlightActivity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        // The failure is logged under the same event name as the response path. A null throwable
        // is logged with an empty message instead of throwing.
        AnalyticsLogger.logNamedEvent(this.activity.activity, "获取用户HIGH详细信息", new StringBuilder("信息获取失败=").append(th == null ? "" : th.getMessage()).toString());
        // Views and flags are changed only while the activity is not finishing. If it is
        // finishing, only the analytics event above happens.
        if (!this.activity.isFinishing()) {
            this.activity.updateEmptyState();
            ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.tips_network_error));
            this.activity.dismissLoadingDialog(this.activity.loadingLayout);
            this.activity.requesting = false;
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(this.activity.activity, "获取用户HIGH详细信息", "返回响应");
        if (!this.activity.isFinishing()) {
            // A null response, or a body that is null or empty, counts as a failed fetch and is
            // not parsed.
            if (response == null || TextUtils.isEmpty(response.body())) {
                this.activity.updateEmptyState();
                ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.get_data_failed));
                AnalyticsLogger.logNamedEvent(this.activity.activity, "获取用户HIGH详细信息", "BODY为空");
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(response.body());
                    // If the status key is missing, getString throws, and the catch block below
                    // handles it like any other malformed response.
                    if ("ok".equals(jSONObject.getString("status"))) {
                        JSONArray optJSONArray = jSONObject.getJSONObject("data").optJSONArray("reels_media");
                        // A missing or empty reels_media array is still logged as success. In that
                        // case the stories list is not cleared and no views change, so the earlier
                        // list stays on screen.
                        if (optJSONArray != null && optJSONArray.length() > 0) {
                            // Only the first reel is read. If its items array is absent, the loop
                            // throws and control goes to the catch block.
                            JSONArray optJSONArray2 = optJSONArray.getJSONObject(0).optJSONArray("items");
                            // The list is cleared before parsing starts. If an item fails partway
                            // through, the list keeps only the items already added, and the catch
                            // block does not restore the old list.
                            this.activity.stories.clear();
                            for (int i = 0; i < optJSONArray2.length(); i++) {
                                JSONObject optJSONObject = optJSONArray2.optJSONObject(i);
                                UserStoryBean userStoryBean = new UserStoryBean();
                                userStoryBean.setId(optJSONObject.getString("id"));
                                userStoryBean.setTakenTime(optJSONObject.getDouble("taken_at_timestamp"));
                                // the last display resource is the largest one
                                JSONArray displayResources = optJSONObject.optJSONArray("display_resources");
                                // If display_resources is absent, the single display_url is used
                                // instead. An empty array gives index -1, so getJSONObject throws
                                // into the catch block.
                                if (displayResources != null) {
                                    userStoryBean.setImageUrl(displayResources.getJSONObject(displayResources.length() - 1).getString("src"));
                                } else {
                                    userStoryBean.setImageUrl(optJSONObject.getString("display_url"));
                                }
                                userStoryBean.setTitle("");
                                String typeName = optJSONObject.getString("__typename");
                                // Images get type 1, and videos get type 2 with the video flag
                                // set. Any other __typename leaves both values at the bean's
                                // defaults.
                                if (typeName.equals("GraphStoryImage")) {
                                    userStoryBean.setType(1);
                                } else if (typeName.equals("GraphStoryVideo")) {
                                    userStoryBean.setVideo(true);
                                    userStoryBean.setType(2);
                                    JSONArray videoResources = optJSONObject.optJSONArray("video_resources");
                                    // As with images, the last video resource is used.
                                    // video_resources is required for videos, so if it is absent
                                    // the code throws into the catch block.
                                    userStoryBean.setVideoUrl(videoResources.getJSONObject(videoResources.length() - 1).getString("src"));
                                }
                                OwnerBean ownerBean = new OwnerBean();
                                // The owner object and its id, username and profile_pic_url are
                                // all required; if any is missing, the code throws into the catch
                                // block.
                                JSONObject ownerObject = optJSONObject.getJSONObject("owner");
                                ownerBean.setId(ownerObject.getString("id"));
                                ownerBean.setUsername(ownerObject.getString("username"));
                                ownerBean.setProfileUrl(ownerObject.getString("profile_pic_url"));
                                userStoryBean.setOwner(ownerBean);
                                // If the activity has a downloadChecker, loadResult runs once for
                                // each story id as that item is parsed, before the item is added.
                                if (this.activity.downloadChecker != null) {
                                    this.activity.downloadChecker.loadResult(this.activity.activity, userStoryBean.getId());
                                }
                                this.activity.stories.add(userStoryBean);
                            }
                            // The parsed order is reversed in place. For example, items A, B, C
                            // from the response are shown as C, B, A.
                            Collections.reverse(this.activity.stories);
                            // The adapter is notified only after the list has been rebuilt. Then
                            // the list is shown, the retry view is hidden and the action button is
                            // made visible.
                            this.activity.adapter.notifyDataSetChanged();
                            this.activity.recyclerView.setVisibility(View.VISIBLE);
                            this.activity.retryLayout.setVisibility(View.GONE);
                            this.activity.actionButton.setVisibility(View.VISIBLE);
                        }
                        AnalyticsLogger.logNamedEvent(this.activity.activity, "获取用户HIGH详细信息", "信息获取成功");
                    } else {
                        this.activity.updateEmptyState();
                        ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.get_data_failed));
                        AnalyticsLogger.logNamedEvent(this.activity.activity, "获取用户HIGH详细信息", "status = failure");
                    }
                } catch (Exception e) {
                    // Any exception during parsing, including a missing required key, is handled
                    // like a failed status: empty state, toast, and the exception message logged.
                    this.activity.updateEmptyState();
                    ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.get_data_failed));
                    AnalyticsLogger.logNamedEvent(this.activity.activity, "获取用户HIGH详细信息", new StringBuilder("发生异常=").append(e.getMessage()).toString());
                }
            }
            // This runs after every branch above, so the loading view is always dismissed and
            // requesting is reset, which allows a new request.
            this.activity.dismissLoadingDialog(this.activity.loadingLayout);
            this.activity.requesting = false;
        }
    }
}
