/*
 * Handles the reply to the first feed request for FeedFragment. Failures and unusable bodies stop
 * the pull-to-refresh, dismiss the loading dialog over the content layout and, in most cases, show
 * an error toast. A body with status "ok", data and a user is wrapped in a FeedFirstBean,
 * converted to JSON and posted on EventBus as a NamedFlag with true. Every path logs an analytics
 * event under one event name. Replies that arrive after the activity is gone or finishing are
 * dropped before touching the UI.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.bean.FeedFirstBean;
import velsatia.storydownloader.instastorysaver.bean.FeedListResponse;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.JsonConverter;
import unnamed.NamedFlag;

class UserFeedCallback implements Callback<FeedListResponse> {
    final FeedFragment fragment;

    UserFeedCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call<FeedListResponse> call, Throwable t) {
        // t may be null, and then an empty message is logged instead of calling getMessage.
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "信息获取失败=" + (t == null ? "" : t.getMessage()));
        // The check comes after the log, so failures are recorded even for a closed screen.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_refresh_error_tips));
        fragment.refreshLayout.finishRefresh();
        fragment.activity.dismissLoadingDialog(fragment.contentLayout);
    }

    @Override
    public void onResponse(Call<FeedListResponse> call, Response<FeedListResponse> response) {
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "返回响应");
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
            return;
        // A null body closes the refresh layout and the loading dialog, shows an error and returns.
        if (response.body() == null) {
            fragment.activity.dismissLoadingDialog(fragment.contentLayout);
            fragment.refreshLayout.finishRefresh();
            ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
            AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "BODY为空");
            return;
        }
        FeedListResponse feedListResponse = response.body();
        // Four conditions send the reply to the error branches. The dialog and the refresh
        // indicator are closed first, so each error branch ends them.
        if (feedListResponse.getStatus() == null || !feedListResponse.getStatus().equals("ok")
                || feedListResponse.getData() == null
                || feedListResponse.getData().getUser() == null) {
            fragment.activity.dismissLoadingDialog(fragment.contentLayout);
            fragment.refreshLayout.finishRefresh();
            // isEmpty covers both a null and an "" status. Reaching the "ok" branch means data or
            // user is missing, and any other status is logged with its value.
            if (TextUtils.isEmpty(feedListResponse.getStatus())) {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "状态码为空");
            } else if (feedListResponse.getStatus().equals("ok")) {
                if (feedListResponse.getData() == null) {
                    ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "DATA数据为空");
                } else if (feedListResponse.getData().getUser() == null) {
                    // A missing user shows no toast, and the re-login dialog appears only if
                    // remote config enables it. Unlike the paging callback, no setNoMoreData call
                    // follows.
                    if (RemoteConfig.isReLoginIfCookieExpired(fragment.activity)) {
                        MediaShareUtils.showConfirmDialog(fragment.activity);
                    }
                    AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "USER数据为空");
                }
            } else {
                ToastUtil.showErrorToast(fragment.getContext(), fragment.getString(R.string.main_data_error_tips));
                AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "失败状态码=" + feedListResponse.getStatus());
            }
            return;
        }
        // On success this method does not close the loading dialog or the refresh indicator. The
        // user data travels on to subscribers as JSON inside the event.
        FeedFirstBean firstBean = new FeedFirstBean();
        firstBean.setUser(response.body().getData().getUser());
        EventBus.getDefault().post(new NamedFlag(new JsonConverter().toJson(firstBean), true));
        AnalyticsLogger.logNamedEvent(fragment.activity, "获取用户FEED数据", "信息获取成功");
    }
}
