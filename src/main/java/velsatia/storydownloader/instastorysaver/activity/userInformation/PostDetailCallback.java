/*
 * Retrofit callback for one post-detail request. It parses a JSON body holding
 * graphql.shortcode_media into a PostInfoBean with owner, caption and timestamp, plus a list of
 * StoryItem children for sidecar posts. The bean is passed with the refresh flag to
 * fragment.handlePostInfo. Several of these callbacks can share one loading dialog: each response
 * or failure bumps the fragment's skipCount, and the one that brings it to requestCount dismisses
 * the dialog and resets the counter. Failures, empty bodies and parse errors show an error toast
 * and log an analytics event instead of reaching the fragment.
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

class PostDetailCallback implements Callback<String> {
    final PostFragment fragment;
    /**
     * Number of callbacks expected to share the loading dialog; it is compared against
     * fragment.skipCount.
     */
    final int requestCount;
    /**
     * Passed through unchanged to handlePostInfo.
     */
    final boolean refresh;

    PostDetailCallback(PostFragment fragment, int requestCount, boolean refresh) {
        this.fragment = fragment;

        this.requestCount = requestCount;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        Log.e("getplay", "onFailure");
        String eventName = "获取用户POST详细信息";
        String message;
        StringBuilder sb = new StringBuilder();
        sb.append("信息获取失败=");
        // A null throwable is logged with an empty message rather than the text "null".
        if (throwable == null) {
            message = "";
        } else {
            message = throwable.getMessage();
        }
        sb.append(message);
        AnalyticsLogger.logNamedEvent(fragment.activity, eventName, sb.toString());

        // Nothing touches the UI once the host activity is gone or finishing, and skipCount is not
        // advanced in that case.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

            fragment.skipCount++;
            // For example, with requestCount 3 the third callback to arrive, success or failure,
            // sees skipCount 3. It hides the dialog and sets the counter back to 0 for the next
            // batch.
            if (fragment.skipCount == requestCount) {
                fragment.activity.dismissLoadingDialog(fragment.progressLayout);
                fragment.skipCount = 0;
            }
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_service));
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "返回响应");
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {

            fragment.skipCount++;
            if (fragment.skipCount == requestCount) {
                fragment.activity.dismissLoadingDialog(fragment.progressLayout);
                fragment.skipCount = 0;
            }
            // The dialog bookkeeping above runs before this check, so an empty reply still counts
            // toward requestCount.
            if (response == null || TextUtils.isEmpty(response.body())) {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "BODY为空");
            } else {
                try {
                    // Any missing key on this path throws JSONException, which the catch below
                    // turns into an error toast.
                    JSONObject media = new JSONObject(response.body()).getJSONObject("graphql").getJSONObject("shortcode_media");
                    if (media != null) {
                        PostInfoBean postInfoBean = new PostInfoBean();
                        postInfoBean.setType(media.getString("__typename"));
                        postInfoBean.setId(media.getString("id"));
                        postInfoBean.setImageUrl(media.getString("display_url"));
                        // video_url is read only for video posts, so image posts leave the video
                        // URL unset.
                        if (media.getBoolean("is_video")) {
                            postInfoBean.setVideoUrl(media.getString("video_url"));
                        }
                        if ("GraphSidecar".equals(postInfoBean.getType())) {
                            // Each sidecar child becomes a StoryItem with its own display URL and,
                            // when it is a video, its video URL. The list keeps the order of the
                            // edges array.
                            JSONArray edges = media.optJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                            ArrayList<StoryItem> itemList = new ArrayList<>();
                            for (int i = 0; i < edges.length(); i++) {
                                StoryItem dataBean = new StoryItem();
                                JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                                dataBean.setImageUrl(node.getString("display_url"));
                                if (node.getBoolean("is_video")) {
                                    dataBean.setVideo(true);
                                    dataBean.setVideoUrl(node.getString("video_url"));
                                } else {
                                    dataBean.setVideo(false);
                                }
                                itemList.add(dataBean);
                            }
                            postInfoBean.setNoteArray(itemList);

                        }
                        JSONArray captionEdges = media.optJSONObject("edge_media_to_caption").getJSONArray("edges");
                        // Only the first caption edge is used; a post with no caption gets an
                        // empty title.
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
                        // Reached only after every field parsed, so handlePostInfo never receives
                        // a partly filled bean.
                        fragment.handlePostInfo(postInfoBean, refresh);
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "信息获取成功");
                    } else {
                        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "失败响应体 = " + response.body());
                    }
                } catch (Exception e) {
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST详细信息", "发生异常=" + e.getMessage());
                }
            }
        }
    }
}
