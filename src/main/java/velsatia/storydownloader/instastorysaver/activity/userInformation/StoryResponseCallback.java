/*
 * Handles the reply to the request that StoryFragment.loadStories enqueues, and turns the first
 * reel's items into UserStoryBean entries in the fragment's stories list, in reverse response
 * order. Each outcome is logged to analytics. An error flag of true is passed to showEmptyState on
 * a transport failure, an empty body, a non-"ok" status or any parse exception, and false when
 * reels_media is missing or empty. On success it also asks downloadHistory to load each story's
 * flag before the grid refreshes. The flow mirrors HighlightResponseCallback: unless the activity
 * is gone, the progress layout is hidden and loadingStories is cleared at the end.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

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

class StoryResponseCallback implements Callback<String> {

    final StoryFragment fragment;

    StoryResponseCallback(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A null throwable logs an empty message instead of failing on getMessage.
        String err = t == null ? "" : t.getMessage();
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户STORY数据", "信息获取失败=" + err);
        // Returns before any view work when the activity is detached or finishing; loadingStories
        // stays true on this path.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.showEmptyState(fragment.storyGrid, true);
        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.story_connect_error));
        fragment.dismissLoadingDialog(fragment.progressLayout);
        fragment.loadingStories = false;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户STORY数据", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // A missing response or blank body counts as an error, not as "no stories".
        if (response == null || TextUtils.isEmpty(response.body())) {
            fragment.showEmptyState(fragment.storyGrid, true);
            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户STORY数据", "BODY为空");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                if (!"ok".equals(jsonObject.getString("status"))) {
                    fragment.showEmptyState(fragment.storyGrid, true);
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户STORY数据", "status = failure");
                } else {
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    JSONArray reelsMedia = dataObject.optJSONArray("reels_media");
                    // A user with no active stories gets no reels_media entries, which is shown as
                    // empty without the error flag.
                    if (reelsMedia == null || reelsMedia.length() <= 0) {
                        fragment.showEmptyState(fragment.storyGrid, false);
                    } else {
                        // Only the first reel is read, matching the single id sent in reel_ids.
                        JSONObject reelObject = reelsMedia.getJSONObject(0);
                        JSONArray stickArr = reelObject.optJSONArray("items");

                        // Cleared before parsing, so an exception partway through leaves a partial
                        // list for the catch path.
                        fragment.stories.clear();

                        for (int i = 0; i < stickArr.length(); i++) {
                            JSONObject storyObj = stickArr.optJSONObject(i);

                            UserStoryBean storyBean = new UserStoryBean();
                            storyBean.setId(storyObj.getString("id"));
                            storyBean.setTakenTime(storyObj.getDouble("taken_at_timestamp"));
                            // Takes the last display_resources entry as the image URL, for example
                            // index 2 of 3, and falls back to display_url when the array is
                            // absent.
                            JSONArray displayArr = storyObj.optJSONArray("display_resources");
                            if (displayArr == null) {
                                storyBean.setImageUrl(storyObj.getString("display_url"));
                            } else {
                                JSONObject display = displayArr.getJSONObject(displayArr.length() - 1);
                                storyBean.setImageUrl(display.getString("src"));
                            }
                            storyBean.setTitle("");
                            String storyType = storyObj.getString("__typename");
                            // Any other __typename leaves the type unset and sets no video URL.
                            switch (storyType) {
                                case "GraphStoryImage": {
                                    storyBean.setType(1);
                                    break;
                                }
                                case "GraphStoryVideo": {
                                    storyBean.setVideo(true);
                                    storyBean.setType(2);
                                    JSONArray videoArr = storyObj.optJSONArray("video_resources");
                                    // The last video_resources entry is used, in the same way as
                                    // the image.
                                    JSONObject video = videoArr.getJSONObject(videoArr.length() - 1);
                                    storyBean.setVideoUrl(video.getString("src"));
                                    break;
                                }
                            }

                            OwnerBean ownerBean = new OwnerBean();
                            JSONObject ownerObj = storyObj.getJSONObject("owner");
                            ownerBean.setId(ownerObj.getString("id"));
                            ownerBean.setUsername(ownerObj.getString("username"));
                            ownerBean.setProfileUrl(ownerObj.getString("profile_pic_url"));

                            storyBean.setOwner(ownerBean);

                            if (fragment.downloadHistory != null) {
                                // Loads this story id's downloaded flag from storage so the grid
                                // and later selection passes can check it.
                                fragment.downloadHistory.loadResult(fragment.getContext(), storyBean.getId());
                            }
                            fragment.stories.add(storyBean);
                        }
                        // Reversal changes the order, for example items A, B, C become C, B, A,
                        // and the positions in selectedIds refer to this order.
                        Collections.reverse(fragment.stories);

                        fragment.storyGrid.setVisibility(View.VISIBLE);

                        fragment.noNetworkLayout.setVisibility(View.GONE);
                        fragment.emptyText.setVisibility(View.GONE);
                        fragment.retryLayout.setVisibility(View.GONE);

                        fragment.storyAdapter.notifyDataSetChanged();
                    }

                    // Logged as a success even when reels_media was empty.
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户STORY数据", "信息获取成功");
                }
            } catch (Exception e) {
                fragment.showEmptyState(fragment.storyGrid, true);
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户STORY数据", "发生异常=" + e.getMessage());
            }
        }
        // Runs after every path past the early return, including the catch.
        fragment.dismissLoadingDialog(fragment.progressLayout);
        fragment.loadingStories = false;
    }
}
