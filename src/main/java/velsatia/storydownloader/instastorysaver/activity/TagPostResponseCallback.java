/*
 * Retrofit callback for one post request whose body arrives as a raw string. It parses
 * data.shortcode_media into a PostInfoBean holding the caption, timestamp, media URLs, carousel
 * children and owner. It then calls TagActivity.dispatchPost with the index given at construction.
 * Both outcomes first check isFinishing and dismiss the loading dialog, and every error path ends
 * in a toast instead of a dispatch.
 */
package velsatia.storydownloader.instastorysaver.activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.StoryItem;

// Parses a single post's GraphQL response and hands the result back to TagActivity.
class TagPostResponseCallback implements Callback<String> {
    final TagActivity activity;
    /**
     * Passed back unchanged to dispatchPost, so the result is tied to the request that produced
     * it.
     */
    final int index;

    TagPostResponseCallback(TagActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        // Once the activity is finishing, no dialog or toast work is done.
        if (!this.activity.isFinishing()) {
            this.activity.dismissLoadingDialog(this.activity.relative);
            ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.tips_network_error));
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (!this.activity.isFinishing()) {
            this.activity.dismissLoadingDialog(this.activity.relative);
            // Codes 200 to 399 pass this check; for example, a 404 goes to the else branch and
            // shows the data-failed toast.
            if (response != null && response.code() >= 200 && response.code() < 400) {
                try {
                    // getJSONObject throws if data or shortcode_media is absent, and the catch
                    // turns that into the data-failed toast.
                    JSONObject optJSONObject = new JSONObject(response.body()).getJSONObject("data").getJSONObject("shortcode_media");
                    PostInfoBean postInfoBean = new PostInfoBean();
                    postInfoBean.setType(optJSONObject.getString("__typename"));
                    postInfoBean.setId(optJSONObject.getString("id"));
                    // A missing caption object or edges array aborts the whole parse through the
                    // catch, while an empty edges array just leaves the title unset.
                    JSONArray jSONArray = optJSONObject.optJSONObject("edge_media_to_caption").getJSONArray("edges");
                    if (jSONArray.length() > 0) {
                        postInfoBean.setTitle(jSONArray.getJSONObject(0).getJSONObject("node").getString("text"));
                    }
                    // The timestamp is stored as read, as a double, with no unit conversion.
                    postInfoBean.setTakenTime(optJSONObject.getDouble("taken_at_timestamp"));
                    postInfoBean.setImageUrl(optJSONObject.getString("display_url"));
                    // video_url is read only when is_video is true, so image posts carry only
                    // display_url.
                    if (optJSONObject.getBoolean("is_video")) {
                        postInfoBean.setVideoUrl(optJSONObject.getString("video_url"));
                    }
                    // Only "GraphSidecar" posts get a child list. Each child node becomes a
                    // StoryItem with its own display_url, plus a video flag and video_url when
                    // that child is a video.
                    if ("GraphSidecar".equals(postInfoBean.getType())) {
                        JSONArray jSONArray2 = optJSONObject.optJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                        ArrayList<StoryItem> arrayList = new ArrayList<>();
                        for (int i = 0; i < jSONArray2.length(); i++) {
                            StoryItem storyItem = new StoryItem();
                            JSONObject jSONObject = jSONArray2.getJSONObject(i).getJSONObject("node");
                            storyItem.setImageUrl(jSONObject.getString("display_url"));
                            if (jSONObject.getBoolean("is_video")) {
                                storyItem.setVideo(true);
                                storyItem.setVideoUrl(jSONObject.getString("video_url"));
                            }
                            arrayList.add(storyItem);
                        }
                        postInfoBean.setNoteArray(arrayList);
                    }
                    OwnerBean ownerBean = new OwnerBean();
                    // The owner object and its three fields are required; if any is missing, the
                    // code throws into the catch and nothing is dispatched.
                    JSONObject jSONObject2 = optJSONObject.getJSONObject("owner");
                    ownerBean.setId(jSONObject2.getString("id"));
                    ownerBean.setUsername(jSONObject2.getString("username"));
                    ownerBean.setProfileUrl(jSONObject2.getString("profile_pic_url"));
                    postInfoBean.setOwner(ownerBean);
                    // Reached only when every required field has parsed, so a failed parse never
                    // hands a bean to the activity.
                    this.activity.dispatchPost(postInfoBean, this.index);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.get_data_failed));
                }
            } else {
                // A null response or a status outside 200 to 399 shows the same toast as a parse
                // failure.
                ToastUtil.showErrorToast(this.activity.activity, this.activity.getString(R.string.get_data_failed));
            }
        }
    }
}
