/*
 * Connects the STORY_USER request to MainFragment through TabLoadingStateEvent posts. onStart
 * posts state 0 and onComplete posts state 1. On success the list goes to setFavorites on the main
 * looper, which later posts state 2. Failures map error codes to states 4, 9, 6 or 5, and each
 * path logs an analytics event.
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

class StoryUserRequestListener implements DataCallback<FeedOwner> {

    final MainFragment fragment;

    StoryUserRequestListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        AnalyticsLogger.logNamedEvent(fragment.getContext(), "story user", "start request");
        EventBus.getDefault().post(new TabLoadingStateEvent(1, 0));
    }

    @Override
    public void onComplete() {

        EventBus.getDefault().post(new TabLoadingStateEvent(1, 1));
    }

    @Override
    public void onSuccess(List<FeedOwner> list, String status) {

        // The list the adapter shows is filled on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> fragment.setFavorites(list));
        AnalyticsLogger.logNamedEvent(fragment.getContext(), "story user", "request success");
    }

    @Override
    public void onFailure(ErrorCode code, String message) {
        AnalyticsLogger.logNamedEvent(fragment.getContext(), "story user", "request failure = " + message);
        // Each case posts exactly one event; anything unlisted falls to the generic
        // request-exception state 5.
        switch (code) {
            case INVALID_LOGIN_INFORMATION:
                EventBus.getDefault().post(
                        new TabLoadingStateEvent(1, 4));
                break;
            case FREQUENT_REQUEST:
                EventBus.getDefault().post(new TabLoadingStateEvent(2, 9));
                break;
            case PARSING_DATA_ERROR:
                EventBus.getDefault().post(new TabLoadingStateEvent(1, 6));
                break;
            default:
                EventBus.getDefault().post(new TabLoadingStateEvent(1, 5));
        }
        // Cleared here because no list, and so no state 2, follows a failure.
        fragment.requesting = false;
    }
}
