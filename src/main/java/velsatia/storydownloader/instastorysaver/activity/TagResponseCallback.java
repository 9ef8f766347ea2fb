/*
 * Retrofit callback for a TagActivity request. A failure reports error code 0 unless the activity
 * is finishing, and every response goes to handleTagResponse whatever its status code.
 */
package velsatia.storydownloader.instastorysaver.activity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TagResponseCallback implements Callback<String> {
    final TagActivity activity;

    TagResponseCallback(TagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.isFinishing()) {
            return;
        }
        activity.onLoadError(0);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        activity.handleTagResponse(response);
    }
}
