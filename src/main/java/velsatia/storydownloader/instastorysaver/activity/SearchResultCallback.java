/*
 * Retrofit callback for a search request: a response goes to SearchActivity.handleSearchResponse.
 * A failure, unless the activity is finishing, stops the pull-to-refresh spinner, and when the
 * loading view is gone it also replaces the result list with the empty view.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchResultCallback implements Callback<String> {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        if (!activity.isFinishing()) {
            // While the loading view is still visible, the list and empty view are left as they
            // are.
            if (activity.loadingView.getVisibility() == View.GONE) {
                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        activity.handleSearchResponse(response);
    }
}
