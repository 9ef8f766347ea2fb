/*
 * Handles the reply to a request for the next feed page for FeedFragment. A failure or an unusable
 * body ends the load-more spinner and, in most cases, shows an error toast. A body with status
 * "ok", data and a user is appended to the fragment's feed. Every path logs an analytics event
 * under one event name, with a label for the outcome. Replies that arrive after the activity is
 * gone or finishing are dropped before any UI call.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.bean.FeedListResponse;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class FeedPageCallback implements Callback<FeedListResponse> {
    final FeedFragment fragment;

    FeedPageCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<FeedListResponse> call, Throwable t) {
        if (t != null) {
            t.getMessage();
        }
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        // The failure is logged before this check, so it is recorded even when the screen is
        // already closing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_refresh_error_tips));
        fragment.refreshLayout.finishLoadMore();
    }

    @Override
    public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        // A missing body is reported and the spinner is stopped, since nothing can be read from
        // it.
        if (response.body() == null) {
            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "BODY为空");
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_refresh_error_tips));
            fragment.refreshLayout.finishLoadMore();
            return;
        }
        FeedListResponse feedListResponse = response.body();
        // Any of these four problems leads to the error branches below. finishLoadMore runs first,
        // so the spinner stops in each of them.
        if (feedListResponse.getStatus() == null || !feedListResponse.getStatus().equals("ok")
                || feedListResponse.getData() == null
                || feedListResponse.getData().getUser() == null) {
            fragment.refreshLayout.finishLoadMore();
            // TextUtils.isEmpty covers both a null and an "" status. Reaching the "ok" branch
            // means data or user is missing, and any other status is shown as a failure with its
            // value in the log.
            if (TextUtils.isEmpty(feedListResponse.getStatus())) {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "状态码为空");
            } else if (feedListResponse.getStatus().equals("ok")) {
                if (feedListResponse.getData() == null) {
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "DATA为空");
                } else if (feedListResponse.getData().getUser() == null) {
                    // refreshLayout.setNoMoreData(true) runs only together with the re-login
                    // dialog, and only when remote config allows it.
                    if (RemoteConfig.isReLoginIfCookieExpired(fragment.activity)) {
                        MediaShareUtils.showConfirmDialog(fragment.activity);
                        fragment.refreshLayout.setNoMoreData(true);
                    }
                    // A missing user shows no toast, unlike the other error branches.
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "USER为空");
                }
            } else {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "失败状态码=" + feedListResponse.getStatus());
            }
            return;
        }
        // Only a fully valid response reaches here, and its user object is handed to appendFeed.
        fragment.appendFeed(feedListResponse.getData().getUser());
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED分页数据", "信息获取成功");
    }
}
