package velsatia.storydownloader.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.SearchResultEvent;

/**
 * Retrofit callback for the load request. On failure it posts SearchResultEvent status 1 and
 * dismisses the loading dialog, unless the activity is finishing.
 */
class SearchLoadCallback implements Callback<String> {
    final SearchActivity activity;

    SearchLoadCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        if (!activity.isFinishing()) {
            EventBus.getDefault().post(new SearchResultEvent(1, null, null));
            activity.dismissLoadingDialog(activity.loadingContainer);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.handleLoadResponse(response);
    }
}
