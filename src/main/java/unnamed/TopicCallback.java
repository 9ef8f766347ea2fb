/*
 * Handles the reply to a shared post link's request: a failure or a 500 posts a status code on the
 * EventBus, while a non-empty body goes to SharedLinkParser.hasStoryContent.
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
 * The JSON page of a shared post link: PostParser reads it and starts its download.
 */
class TopicCallback implements Callback<String> {
    final SharedLinkParser owner;
    final Context context;
    final String link;

    TopicCallback(SharedLinkParser owner, Context context, String link) {
        this.owner = owner;
        this.context = context;
        this.link = link;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LoadingDialog.dismissSafely();
        EventBus.getDefault().post(new StatusEvent(2));
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_TOPICS_" + owner.mode + "_error");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Dismissed first, so every branch below closes the loading dialog.
        LoadingDialog.dismissSafely();
        if (response.code() == 500) {
            EventBus.getDefault().post(new StatusEvent(4));
        } else if (!TextUtils.isEmpty(response.body()) && owner.hasStoryContent(context, link, response.body())) {
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_TOPICS_" + owner.mode + "_success");
        } else {
            EventBus.getDefault().post(new StatusEvent(3));
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_TOPICS_" + owner.mode + "_fail");
        }
    }
}
