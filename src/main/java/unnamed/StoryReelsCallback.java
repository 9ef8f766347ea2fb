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
 * The story reels of a shared story link's account (second step): the story item the link names,
 * or the whole story, is read and downloaded.
 */
class StoryReelsCallback implements Callback<String> {
    final SharedLinkParser owner;
    final Context context;
    final String link;
    /** The story item id of the link, "" for the whole story. */
    final String mediaId;
    final String userId;

    StoryReelsCallback(SharedLinkParser owner, Context context, String link, String mediaId, String userId) {
        this.owner = owner;
        this.context = context;
        this.link = link;
        this.mediaId = mediaId;
        this.userId = userId;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LoadingDialog.dismissSafely();
        EventBus.getDefault().post(new StatusEvent(2));
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step2_" + owner.mode + "_error");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        LoadingDialog.dismissSafely();
        if (response.code() == 500) {
            EventBus.getDefault().post(new StatusEvent(4));
        } else if (TextUtils.isEmpty(response.body())) {
            EventBus.getDefault().post(new StatusEvent(3));
        } else if (owner.checkStoryValid(context, link, response.body(), mediaId, userId)) {
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step2_" + owner.mode + "_success");
        }
    }
}
