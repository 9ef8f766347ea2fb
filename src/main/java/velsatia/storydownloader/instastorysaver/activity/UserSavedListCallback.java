/*
 * Handles one page of the user's saved posts. On a reply whose status is ok, it turns each edge
 * node of edge_saved_media into a PostBean with id, timestamp, image, shortcode and a numeric
 * type. It then passes the list to onPostsLoaded together with a cursor that is non-empty only
 * when has_next_page is true. Error statuses and parse failures call refreshEmptyState. Transport
 * failures do the same and also show a network toast and clear the loading state.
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
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class UserSavedListCallback implements Callback<String> {
    final UserSavedActivity userSavedActivity;

    UserSavedListCallback(UserSavedActivity activity) {
        userSavedActivity = activity;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        JSONObject graphql, data;
        AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "返回响应");
        Log.d("SavePage", "获取用户收藏数据-返回响应");
        // Nothing is changed once the activity is finishing, the loading flag included.
        if (userSavedActivity.isFinishing()) {
            return;
        }
        // The dialog is closed and loading cleared before parsing, whatever the outcome, unless
        // the screen is finishing, so onPostsLoaded may ask for the next page.
        userSavedActivity.dismissLoadingDialog(userSavedActivity.loadingView);
        userSavedActivity.loading = false;
        if (response != null && !TextUtils.isEmpty(response.body())) {
            try {
                JSONObject json = new JSONObject(response.body());
                // A body without status throws here and goes to the catch, and any status other
                // than ok is treated as an error reply.
                String status = json.getString("status");
                if ("ok".equals(status)) { // 成功
                    data = json.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    graphql = user.getJSONObject("edge_saved_media");
                    ArrayList<PostBean> postList = new ArrayList<>();
                    JSONArray edges = graphql.optJSONArray("edges");
                    // An empty cursor means no further page, and it stays empty unless
                    // has_next_page is true below.
                    String cursor = "";
                    // A missing edges array and an empty one are both handled as an empty page.
                    if (edges != null && edges.length() > 0) {
                        for (int i = 0; i < edges.length(); i++) {
                            // A non-object edge yields null here, and the chained call throws,
                            // which abandons the whole page in the catch.
                            JSONObject node = edges.optJSONObject(i).getJSONObject("node");
                            PostBean postBean = new PostBean();
                            postBean.setId(node.getString("id"));
                            postBean.setTakenTime(node.getDouble("taken_at_timestamp"));
                            postBean.setImageUrl(node.getString("display_url"));
                            postBean.setShortCode(node.getString("shortcode"));
                            // Types map to 1 for image, 2 for video and 8 for sidecar, and any
                            // other typename leaves setType uncalled.
                            switch (node.getString("__typename")) {
                                case "GraphImage":
                                    postBean.setType(1);
                                    break;
                                case "GraphVideo":
                                    postBean.setType(2);
                                    break;
                                case "GraphSidecar":
                                    postBean.setType(8);
                                    break;
                            }
                            postList.add(postBean);
                        }
                        JSONObject pageInfo = graphql.getJSONObject("page_info");
                        // For example, has_next_page true with end_cursor "abc" passes "abc",
                        // while false passes "".
                        if (pageInfo.getBoolean("has_next_page")) {
                            cursor = pageInfo.getString("end_cursor");
                        }
                        // Called only after the whole page parsed, so a failure on any node leaves
                        // the earlier nodes undelivered.
                        userSavedActivity.onPostsLoaded(cursor, postList);
                        AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "信息获取成功");
                        Log.d("SavePage", "获取用户收藏数据-信息获取成功");
                    } else {
                        // An empty page still reports through onPostsLoaded, with an empty cursor
                        // and an empty list.
                        userSavedActivity.onPostsLoaded("", postList);
                        AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "数据列表为空");
                        Log.d("SavePage", "获取用户收藏数据-数据列表为空");
                    }
                } else { // 失败
                    // A non-ok status only refreshes the empty state, and no toast is shown,
                    // unlike a transport failure.
                    userSavedActivity.refreshEmptyState();
                    AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "失败响应体 = " + response.body());
                    Log.d("SavePage", "获取用户收藏数据-失败响应体 = " + response.body());
                }
            } catch (Exception e) {
                userSavedActivity.refreshEmptyState();
                AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "发生异常=" + e.getMessage());
                Log.d("SavePage", "获取用户收藏数据-发生异常=" + e.getMessage());
            }
        } else { // 失败
            // A null response or empty body is only logged: loading is already cleared, but
            // refreshEmptyState is not called.
            AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "BODY为空");
            Log.d("SavePage", "获取用户收藏数据-BODY为空");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A null throwable is logged as an empty message.
        AnalyticsLogger.logNamedEvent(userSavedActivity.activity, "获取用户收藏数据", "信息获取失败" + "=" + (t == null ? "" : t.getMessage()));
        Log.d("SavePage", "获取用户收藏数据-信息获取失败=" + (t == null ? "" : t.getMessage()));
        if (userSavedActivity.isFinishing()) {
            return;
        }

        // Here the empty state is refreshed and the toast shown before the dialog closes and
        // loading is cleared, the reverse of onResponse.
        userSavedActivity.refreshEmptyState();
        ToastUtil.showErrorToast(userSavedActivity.activity, userSavedActivity.getString(R.string.tips_network_error));
        userSavedActivity.dismissLoadingDialog(userSavedActivity.loadingView);
        userSavedActivity.loading = false;
    }
}
