/*
 * Receives the results of a following-user request for FollowUserListFragment and turns them into
 * TabLoadingStateEvent posts and a list update. onStart and onComplete post events only when
 * showProgress is set. onSuccess hands the users to the fragment on the main thread. onFailure
 * maps the error code to an event and clears the fragment's isLoading flag.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.DataCallback;
import unnamed.ErrorCode;
import unnamed.FeedOwner;
import unnamed.TabLoadingStateEvent;

/**
 * Reports a following-user request by posting a TabLoadingStateEvent whose first value is 2.
 */
class FollowUserCallback implements DataCallback<FeedOwner> {
    /**
     * showProgress controls only the start and completion events; failure events are posted
     * whatever its value.
     */
    final boolean showProgress;
    final boolean replace;
    final FollowUserListFragment fragment;

    FollowUserCallback(FollowUserListFragment fragment, boolean showProgress, boolean replace) {
        this.fragment = fragment;
        this.showProgress = showProgress;
        this.replace = replace;
    }

    @Override
    public void onStart() {
        if (showProgress)
            EventBus.getDefault().post(new TabLoadingStateEvent(2, 0));
        AnalyticsLogger.logNamedEvent(fragment.getContext(), "follow user", "start request");
    }

    @Override
    public void onComplete() {
        if (showProgress)
            EventBus.getDefault().post(new TabLoadingStateEvent(2, 1));
    }

    @Override
    public void onSuccess(List<FeedOwner> users, String maxId) {
        // replace is passed through unchanged with the users and maxId. The list the adapter
        // shows is filled on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> fragment.setUsers(users, maxId, replace));
        AnalyticsLogger.logNamedEvent(fragment.getContext(), "follow user", "request success");
    }

    @Override
    public void onFailure(ErrorCode error, String message) {
        AnalyticsLogger.logNamedEvent(fragment.getContext(), "follow user", "request failure = " + message);
        // Three error codes each have their own second value, and every other ErrorCode falls to
        // the default value 5.
        switch (error) {
            case PARSING_DATA_ERROR:
                EventBus.getDefault().post(new TabLoadingStateEvent(2, 6));
                break;
            case INVALID_LOGIN_INFORMATION:
                EventBus.getDefault().post(new TabLoadingStateEvent(2, 4));
                break;
            case FREQUENT_REQUEST:
                EventBus.getDefault().post(new TabLoadingStateEvent(2, 9));
                break;
            default:
                EventBus.getDefault().post(new TabLoadingStateEvent(2, 5));
                break;
        }
        // isLoading is reset after the failure event is posted, while the success path posts to
        // setUsers instead.
        fragment.isLoading = false;
    }
}
