/*
 * Handles the reply to a follow-on page request from loadNextPage. It checks the status, turns
 * each edge of the video timeline into an IGTVBean, and passes the beans with the page's end
 * cursor to appendPage. Failures and malformed replies show an error toast and log an analytics
 * event. Both outcomes return early, leaving isLoading set, once the host activity is gone or
 * finishing.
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
import velsatia.storydownloader.instastorysaver.newdatabase.bean.IGTVBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class IgtvPageResponseCallback implements Callback<String> {
    final IgtvFragment fragment;

    IgtvPageResponseCallback(IgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        // A failed page stops the automatic follow-on request that appendPage would make.
        fragment.autoLoadNext = false;

        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));

        // Cleared last so that another page request is accepted afterward.
        fragment.isLoading = false;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // Every path past the activity check releases the guard, before appendPage, so the next
        // page it requests is not refused.
        fragment.isLoading = false;

        if (response == null || TextUtils.isEmpty(response.body())) {

            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));
            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "BODY为空");
        } else {
            try {

                JSONObject jsonRoot = new JSONObject(response.body());
                // Any status other than ok counts as a failed page; items are parsed only when the
                // status is ok.
                if (!"ok".equals(jsonRoot.getString("status"))) {
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));

                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "失败响应体 = " + response.body());
                } else {
                    JSONArray nodes = jsonRoot.getJSONObject("data").getJSONObject("user").getJSONObject("edge_felix_video_timeline").getJSONArray("edges");
                    if (nodes == null) {
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "ITEM列表数据为空");

                    } else {

                        // An empty edges array logs success but skips appendPage, so neither the
                        // cursor nor the empty state changes.
                        if (nodes.length() > 0) {
                            ArrayList<IGTVBean> items = new ArrayList<>();
                            for (int index = 0; index < nodes.length(); index++) {
                                JSONObject node = nodes.getJSONObject(index).getJSONObject("node");
                                IGTVBean item = new IGTVBean();
                                item.setId(node.getString("id"));
                                item.setShortCode(node.getString("shortcode"));
                                // The timestamp is read as a double, and a missing display_url
                                // leaves an empty cover URL.
                                item.setTakenTime(node.getDouble("taken_at_timestamp"));
                                item.setImageUrl(node.optString("display_url", ""));

                                // The title and the first caption are joined by a blank line:
                                // title Trip with caption Day one gives Trip, a blank line, then
                                // Day one. With no title, the text starts with the two newlines.
                                String texts = node.optString("title", "");
                                // optJSONObject gives null when edge_media_to_caption is absent,
                                // in which case the item simply has no caption.
                                JSONObject captionObject = node.optJSONObject("edge_media_to_caption");
                                JSONArray captions = captionObject == null ? new JSONArray() : captionObject.getJSONArray("edges");
                                if (captions.length() > 0) {
                                    String caption = captions.getJSONObject(0).getJSONObject("node").getString("text");
                                    if (!TextUtils.isEmpty(caption))
                                        texts += ("\n\n" + caption);
                                }
                                item.setTitle(texts);
                                items.add(item);
                            }

                            // end_cursor defaults to empty, which appendPage treats as meaning
                            // there is no further page.
                            fragment.appendPage(jsonRoot.getJSONObject("data").getJSONObject("user").getJSONObject("edge_felix_video_timeline").getJSONObject("page_info").optString("end_cursor", ""), items);
                            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "信息获取成功");
                        } else {
                            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "信息获取成功");
                        }
                    }
                }
            } catch (Exception exception) {
                // Any key missing from the required paths throws and ends up here.
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong_instagram));

                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV分页数据", "发生异常=" + exception.getMessage());
            }
        }
    }
}
