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
 * The profile page of a shared story link's account (first step): its user id starts the story
 * query.
 */
class StoryProfileCallback implements Callback<String> {
    final SharedLinkParser owner;
    final Context context;
    final String link;

    StoryProfileCallback(SharedLinkParser owner, Context context, String link) {
        this.owner = owner;
        this.context = context;
        this.link = link;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LoadingDialog.dismissSafely();
        EventBus.getDefault().post(new StatusEvent(2));
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step1_" + owner.mode + "_error");
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.code() == 500) {
            LoadingDialog.dismissSafely();
            EventBus.getDefault().post(new StatusEvent(4));
        } else if (TextUtils.isEmpty(response.body())) {
            LoadingDialog.dismissSafely();
            EventBus.getDefault().post(new StatusEvent(3));
        } else if (!owner.parseStory(context, link, response.body())) {
            // parseStory has posted its status or told the user to follow the account.
            LoadingDialog.dismissSafely();
        }
    }
}
