/*
 * Handles the reply for one saved post's details as one step in a sequential chain. Each response
 * or failure, unless the activity is finishing, bumps loadedCount, reports progress, advances
 * postIndex and calls loadNextPostInfo so the next post is fetched. A parsable body becomes a
 * PostInfoBean with type, media URLs, sidecar children, caption, timestamp and owner, and is
 * handed to handlePostInfo. Any parse problem shows an invalid URL toast but still lets the chain
 * continue.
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

class SavedPostDetailCallback implements Callback<String> {
    final UserSavedActivity savedActivity;

    SavedPostDetailCallback(UserSavedActivity activity) {
        savedActivity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        JSONObject shortcode_media;
        // Logged before the finishing check, so every response is recorded even when the screen is
        // closing.
        AnalyticsLogger.logNamedEvent(savedActivity.activity, "获取收藏数据详细信息", "返回响应");
        Log.d("SavePage", "获取收藏数据详细信息-返回响应");
        // Once the activity is finishing the chain stops here: the counter and postIndex stay as
        // they are and no further request is made.
        if (savedActivity.isFinishing()) {
            return;
        }
        // Counted before parsing, so progress advances for empty, failed and malformed replies
        // alike.
        savedActivity.loadedCount++;
        savedActivity.onDownloadProgress(savedActivity.loadedCount);
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                shortcode_media = new JSONObject(response.body()).getJSONObject("graphql")
                        .getJSONObject("shortcode_media");
                // A missing key makes getJSONObject throw, so that case is handled by the catch
                // below.
                if (shortcode_media != null) {
                    // 成功
                    PostInfoBean info = new PostInfoBean();
                    String type = shortcode_media.getString("__typename");
                    info.setType(type);
                    info.setId(shortcode_media.getString("id"));
                    info.setImageUrl(shortcode_media.getString("display_url"));
                    // The video URL is read only when is_video is true, and for images it is left
                    // unset.
                    if (shortcode_media.getBoolean("is_video")) {
                        info.setVideoUrl(shortcode_media.getString("video_url"));
                    }
                    // Each sidecar child edge becomes a StoryItem with its display image and, for
                    // video children, its video URL. For example, three edges give a three-item
                    // note array.
                    if ("GraphSidecar".equals(type)) {
                        // If edge_sidecar_to_children is absent, optJSONObject yields null, the
                        // chained call throws, and the whole post is dropped in the catch.
                        JSONArray edges = shortcode_media.optJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                        ArrayList<StoryItem> notes = new ArrayList<>();
                        for (int i = 0; i < edges.length(); i++) {
                            StoryItem n = new StoryItem();
                            JSONObject noteObj = edges.getJSONObject(i).getJSONObject("node");
                            n.setImageUrl(noteObj.getString("display_url"));
                            if (noteObj.getBoolean("is_video")) {
                                n.setVideo(true);
                                n.setVideoUrl(noteObj.getString("video_url"));
                            } else {
                                n.setVideo(false);
                            }
                            notes.add(n);
                        }
                        info.setNoteArray(notes);
                    }
                    // The first caption edge supplies the title, and a post with no caption edges
                    // gets an empty title rather than none.
                    JSONArray edges = shortcode_media.optJSONObject("edge_media_to_caption").getJSONArray("edges");
                    if (edges.length() > 0) {
                        info.setTitle(edges.getJSONObject(0).getJSONObject("node").getString("text"));
                    } else {
                        info.setTitle("");
                    }
                    info.setTakenTime(shortcode_media.getDouble("taken_at_timestamp"));
                    OwnerBean owner = new OwnerBean();
                    JSONObject ownerObj = shortcode_media.getJSONObject("owner");
                    owner.setId(ownerObj.getString("id"));
                    owner.setUsername(ownerObj.getString("username"));
                    owner.setProfileUrl(ownerObj.getString("profile_pic_url"));
                    info.setOwner(owner);

                    // Reached only when every required field parsed, so a single missing field
                    // discards the whole post.
                    savedActivity.handlePostInfo(info, true);
                    AnalyticsLogger.logNamedEvent(savedActivity.activity, "获取收藏数据详细信息", "信息获取成功");
                    Log.d("SavePage", "获取收藏数据详细信息-信息获取成功");
                } else { // 失败
                    ToastUtil.showErrorToast(savedActivity.activity, savedActivity.getString(R.string.error_invalid_url));
                    AnalyticsLogger.logNamedEvent(savedActivity.activity, "获取收藏数据详细信息", "失败响应体 = " + response.body());
                    Log.d("SavePage", "获取收藏数据详细信息-失败响应体 = " + response.body());
                }
            } catch (Exception e) {
                ToastUtil.showErrorToast(savedActivity.activity, savedActivity.getString(R.string.error_invalid_url));
                AnalyticsLogger.logNamedEvent(savedActivity.activity, "获取收藏数据详细信息", "发生异常=" + e.getMessage());
                Log.d("SavePage", "获取收藏数据详细信息-发生异常=" + e.getMessage());
            }
        } else { // 失败
            ToastUtil.showErrorToast(savedActivity.activity, savedActivity.getString(R.string.error_invalid_url));
            AnalyticsLogger.logNamedEvent(savedActivity.activity, "获取收藏数据详细信息", "BODY为空");
            Log.d("SavePage", "获取收藏数据详细信息-BODY为空");
        }
        // Runs after every non-finishing response outcome, so a failed post is skipped and
        // loadNextPostInfo is called with the index already past it.
        savedActivity.postIndex++;
        savedActivity.loadNextPostInfo();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A null throwable is logged as the text "null".
        AnalyticsLogger.logNamedEvent(savedActivity.activity, "获取收藏数据详细信息", "信息获取失败" + "=" + (t==null?"null":t.getMessage()));
        Log.d("SavePage", "获取收藏数据详细信息-信息获取失败=" + (t==null?"null":t.getMessage()));
        if (savedActivity.isFinishing()) {
            return;
        }

        // A transport failure also counts toward progress and advances the index, the same as a
        // response.
        savedActivity.loadedCount++;
        savedActivity.onDownloadProgress(savedActivity.loadedCount);

        ToastUtil.showErrorToast(savedActivity.activity, savedActivity.getString(R.string.tips_network_error));

        savedActivity.postIndex++;
        savedActivity.loadNextPostInfo();
    }
}
