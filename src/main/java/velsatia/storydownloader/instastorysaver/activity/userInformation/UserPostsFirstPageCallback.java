/*
 * Retrofit callback for the first page of a user's posts. It parses a JSON body with status and
 * items into PostBean objects, each with an OwnerBean built from the item's user, and hands them
 * with next_max_id to fragment.appendPosts. On every handled reply it hides the loading dialog and
 * clears isLoading. Failures, a non-ok status and parse errors show the empty state. An empty body
 * either posts a DataLoadedEvent or, when re-login reminders apply, shows a confirm dialog.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.text.TextUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DataLoadedEvent;

class UserPostsFirstPageCallback implements Callback<String> {
    final PostFragment fragment;

    UserPostsFirstPageCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        if (throwable != null) {
            throwable.getMessage();
        }

        String eventName = "获取用户POST数据";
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
        // UI work and the isLoading reset are skipped when the host activity is gone or finishing.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.dismissLoadingDialog(fragment.progressLayout);
            // Failure shows the empty state with true, the same value used for a non-ok status and
            // for parse errors.
            fragment.updateEmptyState(true);
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.err_service));
            fragment.isLoading = false;
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST数据", "返回响应");
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.dismissLoadingDialog(fragment.progressLayout);
            // For an empty body, if remindLogin and the remote re-login flag are both set, the
            // empty state is shown, isLoading is reset and the method returns. Otherwise a
            // DataLoadedEvent is posted.
            if (response == null || TextUtils.isEmpty(response.body())) {
                if (!UserInformationActivity.remindLogin || !RemoteConfig.isReLoginIfCookieExpired(fragment.activity)) {
                    EventBus.getDefault().post(new DataLoadedEvent());
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST数据", "BODY为空");
                    fragment.isLoading = false;
                } else {
                    fragment.updateEmptyState(false);
                    MediaShareUtils.showConfirmDialog(fragment.activity);
                    fragment.isLoading = false;
                    return;
                }
            } else {
                // Cleared before appendPosts, so the next page it requests is not refused.
                fragment.isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Any status other than ok shows the empty state and logs the whole body.
                    // getString throws if status is absent, and the catch handles that the same
                    // way.
                    if (!"ok".equals(jsonObject.getString("status"))) {
                        fragment.updateEmptyState(true);
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST数据", "失败响应体 = " + response.body());
                    } else {
                        JSONArray items = jsonObject.optJSONArray("items");
                        ArrayList postList = new ArrayList();
                        // Null or empty items still reach appendPosts, with an empty next cursor
                        // and an empty list. Only the null case is logged.
                        if (items == null || items.length() <= 0) {
                            fragment.appendPosts("", postList);
                            if (items == null) {
                                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST数据", "ITEM列表数据为空");
                            }
                        } else {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.optJSONObject(i);
                                OwnerBean ownerBean = new OwnerBean();
                                JSONObject user = item.getJSONObject("user");
                                ownerBean.setId(user.getString("pk"));
                                ownerBean.setUsername(user.getString("username"));
                                ownerBean.setProfileUrl(user.getString("profile_pic_url"));
                                PostBean postBean = new PostBean();
                                // The id keeps only the part before the first underscore; for
                                // example, 12345_678 becomes 12345.
                                postBean.setId(item.getString("id").split("_")[0]);
                                postBean.setTakenTime(item.getDouble("taken_at"));
                                int mediaType = item.getInt("media_type");
                                // Items of media type 8 take their thumbnail from the first entry
                                // of carousel_media; other types use the item's own
                                // image_versions2. Either way the first candidate's url is used,
                                // or an empty string if it has none.
                                if (mediaType == 8) {
                                    postBean.setImageUrl(item.getJSONArray("carousel_media").getJSONObject(0).getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                } else {
                                    postBean.setImageUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).optString("url"));
                                }
                                postBean.setType(mediaType);
                                postBean.setOwner(ownerBean);
                                postBean.setShortCode(item.getString("code"));
                                postList.add(postBean);
                            }

                            // next_max_id falls back to an empty string when the reply has none.
                            fragment.appendPosts(jsonObject.optString("next_max_id", ""), postList);
                            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST数据", "信息获取成功");
                        }
                    }
                } catch (Exception e) {
                    // A missing field in any item aborts the whole page, so none of its posts are
                    // appended.
                    fragment.updateEmptyState(true);
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户POST数据", "发生异常=" + e.getMessage());
                }
            }
        }
    }
}
