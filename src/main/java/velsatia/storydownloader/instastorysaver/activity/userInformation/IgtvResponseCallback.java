/*
 * Turns one page of a user's IGTV timeline, received as a JSON string, into items for the
 * fragment. With an ok status, it builds one IGTVBean per edge node and passes the list with the
 * page's end cursor to appendPage. An empty edge list is passed with an empty cursor instead. A
 * network error, non-ok status, empty body or parse exception turns auto-loading off and shows the
 * empty state. Both callbacks return early once the host activity is gone or finishing.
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
import velsatia.storydownloader.instastorysaver.util.ToastUtil;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

class IgtvResponseCallback implements Callback<String> {
	final IgtvFragment fragment;

	IgtvResponseCallback(IgtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		// The log entry is written before the lifecycle check, so a failure is recorded even if
		// the screen has closed.
		AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "信息获取失败=" + (t == null ? "" : t.getMessage()));
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
		// Clearing autoLoadNext lets PagingScrollListener request a page again on a later scroll,
		// because it only loads while this flag is false.
		fragment.autoLoadNext = false;
		fragment.updateEmptyState(true);
		ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.load_failed));
		fragment.dismissLoadingDialog(fragment.loadingLayout);
		fragment.isLoading = false;
	}

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "返回响应");
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
		// Cleared before appendPage, so the next page it requests is not refused.
		fragment.isLoading = false;
		if (response != null && !TextUtils.isEmpty(response.body())) {
			try {
				// Any missing key in the chain below throws, and the catch handles it like a
				// failed response.
				final JSONObject json = new JSONObject(response.body());
				if ("ok".equals(json.getString("status"))) {
					JSONArray edges = json.getJSONObject("data").getJSONObject("user").
							getJSONObject("edge_felix_video_timeline").
							getJSONArray("edges");

					ArrayList<IGTVBean> items = new ArrayList<>();
					if (edges != null) {
						if (edges.length() > 0) {
							for (int i = 0; i < edges.length(); i++) {
								JSONObject node = edges.getJSONObject(i).getJSONObject("node");
								IGTVBean item = new IGTVBean();
								item.setId(node.getString("id"));
								item.setShortCode(node.getString("shortcode"));
								item.setTakenTime(node.getDouble("taken_at_timestamp"));
								item.setImageUrl(node.optString("display_url", ""));
								// The title is the node's title, plus a blank line and the first
								// caption text when there is one; for example, "Trip" with caption
								// "Day one" gives "Trip\n\nDay one".
								String title = node.optString("title", "");
								JSONObject captionObject = node.optJSONObject("edge_media_to_caption");
								// A missing caption object counts as an empty caption list, so the
								// item keeps its bare title.
								JSONArray desc = captionObject == null ? new JSONArray() : captionObject.getJSONArray("edges");
								if (desc.length() > 0) {
									String desc0 = desc.getJSONObject(0).getJSONObject("node").getString("text");
									if (!TextUtils.isEmpty(desc0)) {
										title = title + "\n\n" + desc0;
									}
								}
								item.setTitle(title);
								items.add(item);
							}
							// The cursor for the next request is page_info.end_cursor, or empty
							// when that key is absent.
							fragment.appendPage(json.getJSONObject("data").getJSONObject("user").
									getJSONObject("edge_felix_video_timeline").
									getJSONObject("page_info").
									optString("end_cursor", ""), items);
						} else {
							fragment.appendPage("", items);
						}
						AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "信息获取成功");
					} else {
						fragment.appendPage("", items);
						AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "ITEM列表数据为空");
					}
				} else {
					fragment.autoLoadNext = false;
					fragment.updateEmptyState(true);
					AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "失败响应体 = " + response.body());
				}
			} catch (Exception e) {
				fragment.autoLoadNext = false;
				fragment.updateEmptyState(true);
				AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "发生异常=" + e.getMessage());
			}
		} else {
			fragment.autoLoadNext = false;
			fragment.updateEmptyState(true);
			AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户IGTV数据", "BODY为空");
		}

		// Every branch after the lifecycle check reaches this call, the failure branches included,
		// so the loading view is dismissed on each response.
		fragment.dismissLoadingDialog(fragment.loadingLayout);
	}
}
