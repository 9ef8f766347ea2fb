/*
 * Handles the detail reply for one post in PostFragment's download-all walk. Once the activity
 * check passes, every path counts the post as finished, advances loadIndex and calls loadNextPost,
 * so the walk moves on whether the request failed, came back empty or parsed. If the activity is
 * gone or finishing, it returns early and the walk stops there. A parsed reply becomes a
 * PostInfoBean with type, URLs, sidecar children, caption, timestamp and owner, and is passed to
 * handlePostInfo in batch mode.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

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

class PostInfoCallback implements Callback<String> {

    final PostFragment fragment;
    PostInfoCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        Log.e("getplay", "onFailure");
        // t may be null, in which case the logged message part is empty.
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "信息获取失败="+(t == null ? "" : t.getMessage()));
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Counting the failure as finished lets the dialog close even when the last post's request
        // fails.
        fragment.finishedCount++;
        fragment.checkLoadComplete(fragment.finishedCount);
        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.tips_network_error));
        fragment.loadIndex++;
        fragment.loadNextPost();
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        Log.e("getplay", "onResponse");
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Counted before parsing, so checkLoadComplete sees every reply, good or bad.
        fragment.finishedCount++;
        fragment.checkLoadComplete(fragment.finishedCount);

        if (response == null || TextUtils.isEmpty(response.body())) {
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.get_data_failed));
            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "BODY为空");
        } else {
            try {
                // getJSONObject, getString and getBoolean throw JSONException on a missing key.
                // The catch turns that into a data-failed toast, and the walk still continues.
                JSONObject jsonObject = new JSONObject(response.body());
                JSONObject graphqlJsonObject = jsonObject.getJSONObject("graphql");
                JSONObject mediaJsonObject = graphqlJsonObject.getJSONObject("shortcode_media");
                if (mediaJsonObject != null) {
                    PostInfoBean bean = new PostInfoBean();
                    bean.setType(mediaJsonObject.getString("__typename"));
                    bean.setId(mediaJsonObject.getString("id"));
                    bean.setImageUrl(mediaJsonObject.getString("display_url"));
                    // video_url is read only when is_video is true.
                    if (mediaJsonObject.getBoolean("is_video")) {
                        bean.setVideoUrl(mediaJsonObject.getString("video_url"));
                    }
                    // Each child edge's node becomes a StoryItem, in edge order, with its display
                    // URL and, for videos, its video URL.
                    if ("GraphSidecar".equals(bean.getType())) {
                        // optJSONObject returns null when the key is missing, so the next call
                        // throws and ends up in the catch.
                        JSONObject sideCarJsonObject = mediaJsonObject.optJSONObject("edge_sidecar_to_children");
                        JSONArray edgesJsonArray = sideCarJsonObject.getJSONArray("edges");
                        ArrayList<StoryItem> list = new ArrayList<>();
                        for (int i = 0; i < edgesJsonArray.length(); i++) {
                            StoryItem item = new StoryItem();
                            JSONObject edgeJsonObject = edgesJsonArray.getJSONObject(i);
                            JSONObject nodeJsonObject = edgeJsonObject.getJSONObject("node");
                            item.setImageUrl(nodeJsonObject.getString("display_url"));
                            if (nodeJsonObject.getBoolean("is_video")) {
                                item.setVideo(true);
                                item.setVideoUrl(nodeJsonObject.getString("video_url"));
                            } else {
                                item.setVideo(false);
                            }
                            list.add(item);
                        }
                        bean.setNoteArray(list);
                    }
                    JSONObject captionJsonObject = mediaJsonObject.optJSONObject("edge_media_to_caption");
                    JSONArray edgesJsonArray = captionJsonObject.getJSONArray("edges");
                    // The title is the text of the first caption edge, or an empty string when
                    // there are no edges.
                    if (edgesJsonArray.length() > 0) {
                        JSONObject nodeJsonObject = edgesJsonArray.getJSONObject(0).getJSONObject("node");
                        bean.setTitle(nodeJsonObject.getString("text"));
                    } else {
                        bean.setTitle("");
                    }
                    bean.setTakenTime(mediaJsonObject.getDouble("taken_at_timestamp"));

                    OwnerBean ownerBean = new OwnerBean();
                    JSONObject ownerJsonObject = mediaJsonObject.getJSONObject("owner");
                    ownerBean.setId(ownerJsonObject.getString("id"));
                    ownerBean.setUsername(ownerJsonObject.getString("username"));
                    ownerBean.setProfileUrl(ownerJsonObject.getString("profile_pic_url"));
                    bean.setOwner(ownerBean);
                    // Passing true selects batch mode, so handlePostInfo queues the item on the
                    // executor instead of opening a preview.
                    fragment.handlePostInfo(bean, true);
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "信息获取成功");
                } else {
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.get_data_failed));
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "失败响应体 = "+response.body());
                }
            } catch (Exception e) {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.get_data_failed));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "发生异常="+e.getMessage());
            }
        }
        // Runs after parse errors too, so one bad post does not stall the walk.
        fragment.loadIndex++;
        fragment.loadNextPost();
    }
}
