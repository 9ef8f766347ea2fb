/*
 * Handles the reply to the highlights request that StoryFragment.loadHighlights enqueues, and
 * turns the JSON body into LightCardBean entries in the fragment's shared highlights list. Each
 * outcome is logged to analytics. An error flag of true is passed to showEmptyState on a transport
 * failure, an empty body, a non-"ok" status, a missing edges array or any parse exception. An
 * empty edges array passes false instead. Both callbacks end by hiding the progress layout and
 * clearing loadingHighlights so a new request can start, except when the activity is gone: they
 * then return early and the flag stays set.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class HighlightResponseCallback implements Callback<String> {

    /**
     * Fragment whose views, lists and flags this callback reads and writes directly through
     * package-level fields.
     */
    final StoryFragment fragment;

    HighlightResponseCallback(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A null throwable logs an empty message instead of failing on getMessage.
        String err = t == null ? "" : t.getMessage();
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "信息获取失败=" + err);
        // Returns before any view work when the activity is detached or finishing;
        // loadingHighlights stays true on this path.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // The error flag matters from the second showEmptyState call onward, where it picks the
        // retry or no-network view over the empty text.
        fragment.showEmptyState(fragment.highlightList, true);
        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.story_connect_error));
        fragment.dismissLoadingDialog(fragment.progressLayout);
        fragment.loadingHighlights = false;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        // A missing response or blank body is handled as an error, not as "no highlights".
        if (response == null || TextUtils.isEmpty(response.body())) {
            fragment.showEmptyState(fragment.highlightList, true);
            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "BODY为空");
        } else {
            try {
                JSONObject responseJson = new JSONObject(response.body());
                // getString throws when "status" is absent, which ends in the catch below.
                if (!"ok".equals(responseJson.getString("status"))) {
                    fragment.showEmptyState(fragment.highlightList, true);
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "失败响应体 = " + response.body());
                } else {
                    JSONObject data = responseJson.getJSONObject("data");

                    // Follows data.user.edge_highlight_reels; any missing level throws into the
                    // catch.
                    JSONObject highlightJson = data.getJSONObject("user").getJSONObject("edge_highlight_reels");
                    // optJSONArray yields null when "edges" is absent or not an array, which
                    // counts as an error below, unlike an empty array.
                    JSONArray highlightEdge = highlightJson.optJSONArray("edges");
                    if (highlightEdge != null) {
                        if (highlightEdge.length() > 0) {
                            // Cleared only when new entries exist, so an empty edges array leaves
                            // the previous entries in the list while the list view is hidden.
                            fragment.highlights.clear();

                            // Each edge needs node.id, node.title and
                            // node.cover_media.thumbnail_src; a missing key throws mid-loop, keeps
                            // the entries added so far and reaches the catch.
                            for (int i = 0; i < highlightEdge.length(); i++) {
                                JSONObject highlightInfo = highlightEdge.optJSONObject(i);
                                JSONObject node = highlightInfo.getJSONObject("node");
                                LightCardBean highlightDetailBean = new LightCardBean();
                                highlightDetailBean.setId(node.getString("id"));

                                String cardUrl = node.getJSONObject("cover_media").getString("thumbnail_src");
                                highlightDetailBean.setCardUrl(cardUrl);
                                highlightDetailBean.setTitle(node.getString("title"));
                                fragment.highlights.add(highlightDetailBean);
                            }
                            fragment.highlightList.setVisibility(View.VISIBLE);

                            // Hides every fallback view that an earlier failed load may have left
                            // visible.
                            fragment.noNetworkLayout.setVisibility(View.GONE);
                            fragment.emptyText.setVisibility(View.GONE);
                            fragment.retryLayout.setVisibility(View.GONE);

                            fragment.highlightAdapter.notifyDataSetChanged();
                        } else {
                            // An account without highlights is a normal result, so the error flag
                            // is false.
                            fragment.showEmptyState(fragment.highlightList, false);
                        }
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "HIGHLIGHT信息获取成功");
                    } else {
                        fragment.showEmptyState(fragment.highlightList, true);
                        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "HIGHLIGHT列表数据为空");
                    }
                }
            } catch (Exception e) {
                fragment.showEmptyState(fragment.highlightList, true);
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户HIGHLIGHT数据", "发生异常=" + e.getMessage());
            }
        }

        // Runs after every path past the early return, including the catch, so the loading state
        // always ends.
        fragment.dismissLoadingDialog(fragment.progressLayout);
        fragment.loadingHighlights = false;
    }
}
