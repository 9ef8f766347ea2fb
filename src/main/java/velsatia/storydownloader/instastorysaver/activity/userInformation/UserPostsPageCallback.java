/*
 * Retrofit callback for later pages of a user's posts. It parses items the same way as the
 * first-page callback, into PostBean objects with an OwnerBean each, and passes them with
 * next_max_id to fragment.appendPosts. Unlike the first page, it neither hides a loading dialog
 * nor changes the empty state. Every problem is reported with an error toast and an analytics
 * event, and a failed call also clears autoLoadNext.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class UserPostsPageCallback implements Callback<String> {
    final PostFragment fragment;

    UserPostsPageCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (throwable != null) {
            throwable.getMessage();
        }

        String eventName = "获取用户POST分页数据";
        String message;
        StringBuilder sb = new StringBuilder();
        sb.append("信息获取失败=");
        if (throwable == null) {
            message = "";
        } else {
            message = throwable.getMessage();
        }
        sb.append(message);
        AnalyticsLogger.logNamedEvent(fragment.activity, eventName, sb.toString());
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Clearing autoLoadNext lets PostsScrollListener request a page again on a later
            // scroll, since it only loads while the flag is false.
            fragment.autoLoadNext = false;
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_service));
            fragment.isLoading = false;
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST分页数据", "返回响应");
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            // Reset for every handled response, before appendPosts, so the next page can be
            // requested.
            fragment.isLoading = false;
            // An empty body only toasts and logs; the posts list is left as it was.
            if (response == null || TextUtils.isEmpty(response.body())) {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST分页数据", "BODY为空");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if ("ok".equals(jsonObject.getString("status"))) {
                        JSONArray items = jsonObject.optJSONArray("items");
                        // A null items array counts as an error, but an empty one is treated as
                        // success with nothing appended.
                        if (items != null) {
                            if (items.length() > 0) {
                                ArrayList postList = new ArrayList();
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject item = items.optJSONObject(i);
                                    PostBean postBean = new PostBean();
                                    // Same id rule as the first page: only the part before the
                                    // first underscore is kept, so 98_7 gives 98.
                                    postBean.setId(item.getString("id").split("_")[0]);
                                    postBean.setTakenTime(item.getDouble("taken_at"));
                                    int mediaType = item.getInt("media_type");
                                    // Type 8 items read their thumbnail from the first
                                    // carousel_media entry, and all others from their own
                                    // image_versions2. Both take the first candidate's url.
                                    if (mediaType == 8) {
                                        postBean.setImageUrl(item.getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                    } else {
                                        postBean.setImageUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                    }
                                    postBean.setType(mediaType);
                                    OwnerBean ownerBean = new OwnerBean();
                                    JSONObject user = item.getJSONObject("user");
                                    ownerBean.setId(user.getString("pk"));
                                    ownerBean.setUsername(user.getString("username"));
                                    ownerBean.setProfileUrl(user.getString("profile_pic_url"));
                                    postBean.setOwner(ownerBean);
                                    postBean.setShortCode(item.getString("code"));
                                    postList.add(postBean);
                                }

                                // An empty next_max_id is passed through as is when the reply has
                                // no cursor.
                                fragment.appendPosts(jsonObject.optString("next_max_id", ""), postList);
                            }
                            // Logged as success even when items was empty and nothing was
                            // appended.
                            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST分页数据", "信息获取成功");
                        } else {
                            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST分页数据", "ITEM列表数据为空");
                        }
                    } else {
                        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST分页数据", "失败响应体 = " + response.body());
                    }
                } catch (Exception e) {
                    // A malformed item throws JSONException inside the loop, so none of this
                    // page's posts are appended.
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_close));
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST分页数据", "发生异常=" + e.getMessage());
                }
            }
        }
    }
}
