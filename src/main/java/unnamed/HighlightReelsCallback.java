/*
 * Handles the Retrofit answer to the second highlight request, and the loading dialog is closed on
 * every outcome. A network failure posts StatusEvent 2, HTTP 500 posts 4 and an empty body posts
 * 3. Any other body goes to SharedLinkParser.checkHighlightValid with the saved link and highlight
 * id.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.LoadingDialog;

/**
 * The reels_media answer for a shared highlight (second step): its items are read and downloaded.
 */
class HighlightReelsCallback implements Callback<String> {
    final SharedLinkParser owner;
    final Context context;
    final String link;
    final String highlightId;

    HighlightReelsCallback(SharedLinkParser owner, Context context, String link, String highlightId) {
        this.owner = owner;
        this.context = context;
        this.link = link;
        this.highlightId = highlightId;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LoadingDialog.dismissSafely();
        EventBus.getDefault().post(new StatusEvent(2));
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step2_" + owner.mode + "_error");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        LoadingDialog.dismissSafely();
        // The 500 code is tested before the body, so that status never reaches
        // checkHighlightValid.
        if (response.code() == 500) {
            EventBus.getDefault().post(new StatusEvent(4));
        } else if (TextUtils.isEmpty(response.body())) {
            EventBus.getDefault().post(new StatusEvent(3));
        } else if (owner.checkHighlightValid(context, link, response.body(), highlightId)) {
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step2_" + owner.mode + "_success");
        }
    }
}
