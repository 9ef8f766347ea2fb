/*
 * Handles one page of the user's saved posts from a paged JSON reply. A reply with status "ok" and
 * a non-empty edges list becomes PostBeans (id, time, image, shortcode and type), which are passed
 * with the next-page cursor to onPostsLoaded. Empty bodies, other statuses, empty lists, parse
 * errors and network failures show a toast and are logged. While the activity is not finishing,
 * every path clears the activity's loading flag, and the failure and exception paths also refresh
 * the adapter.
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

class UserSavedPageCallback implements Callback<String> {
    final UserSavedActivity savedActivity;

    UserSavedPageCallback(UserSavedActivity savedActivity) {
        this.savedActivity = savedActivity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "信息获取失败=" + (throwable == null ? "" : throwable.getMessage()));
        Log.d("SavePage", "获取用户收藏分页数据-信息获取失败=" + (throwable != null ? throwable.getMessage() : ""));
        // Once the activity is finishing, nothing is touched, the loading flag included.
        if (!this.savedActivity.isFinishing()) {
            this.savedActivity.adapter.notifyDataSetChanged();
            ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.loading_failed));
            this.savedActivity.loading = false;
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "返回响应");
        Log.d("SavePage", "获取用户收藏分页数据-返回响应");
        if (!this.savedActivity.isFinishing()) {
            if (response == null || TextUtils.isEmpty(response.body())) {
                ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "BODY为空");
                Log.d("SavePage", "获取用户收藏分页数据-BODY为空");
            } else {
                try {
                    JSONObject root = new JSONObject(response.body());
                    // Any status other than "ok" counts as a failure, and the full body is logged.
                    if ("ok".equals(root.getString("status"))) {
                        JSONObject savedMedia = root.getJSONObject("data").getJSONObject("user").getJSONObject("edge_saved_media");
                        ArrayList posts = new ArrayList();
                        JSONArray edges = savedMedia.optJSONArray("edges");
                        // A missing or empty edges array counts as no data: onPostsLoaded is not
                        // called, so the activity receives neither posts nor a cursor.
                        if (edges == null || edges.length() <= 0) {
                            ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                            AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "数据列表为空");
                            Log.d("SavePage", "获取用户收藏分页数据-数据列表为空");
                        } else {
                            for (int i = 0; i < edges.length(); i++) {
                                // optJSONObject returns null for an entry that is not an object;
                                // the call on it then throws, and the whole page is dropped
                                // through the catch.
                                JSONObject node = edges.optJSONObject(i).getJSONObject("node");
                                PostBean postBean = new PostBean();
                                postBean.setId(node.getString("id"));
                                postBean.setTakenTime(node.getDouble("taken_at_timestamp"));
                                postBean.setImageUrl(node.getString("display_url"));
                                postBean.setShortCode(node.getString("shortcode"));
                                String typeName = node.getString("__typename");
                                // Map the GraphQL type name to the post type: image 1, video 2, sidecar 8
                                int typeIndex = -1;
                                // The hash picks a branch and the equals call confirms it, so a
                                // different name that happens to share a hash is not mapped.
                                int hashCode = typeName.hashCode();
                                if (hashCode != -253901297) {
                                    if (hashCode != -40667955) {
                                        if (hashCode == -28778515 && typeName.equals("GraphVideo")) {
                                            typeIndex = 1;
                                        }
                                    } else if (typeName.equals("GraphImage")) {
                                        typeIndex = 0;
                                    }
                                } else if (typeName.equals("GraphSidecar")) {
                                    typeIndex = 2;
                                }
                                // An unknown type name leaves the index at -1, so setType is never
                                // called and the bean keeps its default type.
                                if (typeIndex == 0) {
                                    postBean.setType(1);
                                } else if (typeIndex == 1) {
                                    postBean.setType(2);
                                } else if (typeIndex == 2) {
                                    postBean.setType(8);
                                }
                                posts.add(postBean);
                            }
                            JSONObject pageInfo = savedMedia.getJSONObject("page_info");
                            // An empty string marks the last page; for example, has_next_page
                            // false gives "" even when end_cursor is present in the reply.
                            String endCursor = pageInfo.getBoolean("has_next_page") ? pageInfo.getString("end_cursor") : "";
                            // The list is built in full before this call, so one bad entry
                            // anywhere means no posts from the page are delivered.
                            this.savedActivity.onPostsLoaded(endCursor, posts);
                            AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "信息获取成功");
                            Log.d("SavePage", "获取用户收藏分页数据-信息获取成功");
                        }
                    } else {
                        ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                        AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "失败响应体 = " + response.body());
                        Log.d("SavePage", "获取用户收藏分页数据-失败响应体 = " + response.body());
                    }
                } catch (Exception e) {
                    // The adapter is refreshed here and on network failure, but not on the
                    // empty-body, empty-list or non-ok paths.
                    this.savedActivity.adapter.notifyDataSetChanged();
                    ToastUtil.showErrorToast(this.savedActivity.activity, this.savedActivity.getString(R.string.story_null));
                    AnalyticsLogger.logNamedEvent(this.savedActivity.activity, "获取用户收藏分页数据", "发生异常=" + e.getMessage());
                    Log.d("SavePage", "获取用户收藏分页数据-发生异常=" + e.getMessage());
                }
            }
            // Runs after every branch while the activity is alive, the catch included, so the flag
            // is cleared whatever the body held.
            this.savedActivity.loading = false;
        }
    }
}
