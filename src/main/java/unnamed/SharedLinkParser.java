/*
 * Turns a shared link into download data by starting one of three asynchronous request chains:
 * story, highlight or topic. dispatchParse picks the chain from the link, logs named analytics
 * events, and enqueues a request whose callback object receives this parser, the context and the
 * link. The package-private boolean methods parse story and highlight identifiers, check parsed
 * results and start the next request. On failure they post a StatusEvent on the default EventBus
 * or report that following is required. mode is passed to every parser and appended to the
 * analytics labels.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

public class SharedLinkParser {

    /**
     * Set by the constructor, so the -1 initializer is always overwritten.
     */
    int mode = -1;

    public SharedLinkParser(int mode) {
        this.mode = mode;
    }

    final boolean hasStoryContent(Context context, String type, String topic) {
        PostParser parser = new PostParser(context, type, topic, this.mode);
        DownloadItem2 downloadItem = parser.getResult();
        // True only when PostParser yields an item with a non-empty imageUrl; a null result gives
        // false.
        return downloadItem == null ? false : !TextUtils.isEmpty(downloadItem.imageUrl);
    }

    /**
     * parseUserId has three outcomes. An empty id posts StatusEvent(3) and returns false. The
     * literal "-1" marks an account that must be followed; it is logged, reported via
     * FollowRequiredNotifier, and also returns false. Any other id requests the story reels with a
     * token from LinkParser.storyToken and returns true before that request finishes.
     */
    final boolean parseStory(Context context, String type, String topic) {
        boolean success = true;
        StoryReelParser storyParser = new StoryReelParser(context, this.mode);
        String userId = storyParser.parseUserId(topic);
        if (TextUtils.isEmpty(userId)) {
            success = false;
            EventBus.getDefault().post(new StatusEvent(3));
        } else if (TextUtils.equals(userId, "-1")) {
            success = false;
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step1_" + this.mode + "_需要关注");
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step1_" + this.mode + "_需要关注_" + type);
            FollowRequiredNotifier.report(context, "TYPE_STORY_HIGHLIGHT_FOLLOWER", type);
        } else {
            success = true;
            String rhx = LinkParser.storyToken(type);
            this.queryStoryGraphql(context, type, userId, rhx);
        }

        return success;
    }

    private void queryTopic(Context context, String type, String topic) {
        // Topic requests use the web API variant; TopicCallback receives this parser, the context
        // and the original link.
        ApiFactory.createInstagramWebApi(context).fetchTopic(topic).enqueue(new TopicCallback(this, context, type));
    }

    private void queryHighlightReels(Context context, String type, String highlightId) {
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step2_" + this.mode);
        // The reels-media endpoint is addressed with the highlight id prefixed by "highlight:",
        // and the request goes through the scalar API variant.
        String url = "https://i.instagram.com/api/v1/feed/reels_media/?user_ids=" + "highlight:" + highlightId;
        ApiFactory.createInstagramScalarApi(context).fetchReelsMedia(url).enqueue(new HighlightReelsCallback(this, context, type, highlightId));
    }

    private void dispatchParse(Context context, String type) {
        // type is the raw shared text, and topic becomes the request target for the chosen
        // category.
        String topic = "";
        String category = "TYPE_TOPICS";
        if (LinkParser.isStoryLink(type)) {
            // For a story link, the target is the profile JSON URL for the extracted username, or
            // it stays empty when no username is found.
            String userId = LinkParser.extractUsername(type);
            category = "TYPE_STORY";
            if (!TextUtils.isEmpty(userId)) {
                topic = "https://www.instagram.com/" + userId + "/?__a=1";
            }
        } else if (LinkParser.isHighlightLink(type)) {
            topic = type;
            category = "TYPE_HIGH_LIGHT";
        } else {
            // Anything else is treated as a topic and passed through SqlEscaper.escape.
            topic = SqlEscaper.escape(context, type);
        }

        // Fallback: an empty target, such as a story link with no username, uses the raw text
        // instead.
        if (TextUtils.isEmpty(topic)) {
            topic = type;
        }

        if (category.equals("TYPE_STORY")) {
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_STORY");
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_STORY_" + this.mode);
            this.queryStory(context, type, topic);
        } else if (category.equals("TYPE_HIGH_LIGHT")) {
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_HIGH_LIGHT");
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_HIGH_LIGHT_" + this.mode);
            this.queryHighlight(context, type, topic);
        } else {
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_TOPICS");
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_TOPICS_" + this.mode);
            this.queryTopic(context, type, topic);
        }

    }

    /**
     * An empty highlight id counts as needing to follow the owner, so it is logged and reported
     * via FollowRequiredNotifier, and false is returned. Otherwise the reels-media request is
     * enqueued and true is returned.
     */
    final boolean parseHighlight(Context context, String type, String url) {
        boolean success = true;
        HighlightParser highlightParser = new HighlightParser(context, this.mode);
        String highlightId = highlightParser.parseHighlightId(url);
        DebugLog.print("0824>>>>>>>>>highlight id=" + highlightId);
        if (TextUtils.isEmpty(highlightId)) {
            success = false;
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step1_" + this.mode + "_需要关注");
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step1_" + this.mode + "_需要关注_" + type);
            FollowRequiredNotifier.report(context, "TYPE_STORY_HIGHLIGHT_FOLLOWER", type);
        } else {
            success = true;
            this.queryHighlightReels(context, type, highlightId);
        }

        return success;
    }

    /**
     * Public entry point; the outcome arrives through the callbacks and events, not through a
     * return value.
     */
    public void parse(Context context, String topic) {
        this.dispatchParse(context, topic);
    }

    /**
     * status 1 means the story expired: an error toast is shown, the case is logged, and false is
     * returned without a StatusEvent. Otherwise success needs a non-empty imageUrl, and a failure
     * posts StatusEvent(3).
     */
    final boolean checkStoryValid(Context context, String type, String topicType, String userId, String result) {
        StoryReelParser parser = new StoryReelParser(context, this.mode);
        DownloadItem2 downloadItem = new DownloadItem2();
        downloadItem = parser.parseStory(result, type, topicType, userId);
        if (downloadItem.status == 1) {
            DebugLog.print("09102>>>>>>>>>>>>过期");
            ToastUtil.showErrorToast(context, context.getResources().getString(R.string.request_failed_note));
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step2_" + this.mode + "_过期");
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step2_" + this.mode + "_过期_" + type);
            return false;
        } else {
            DebugLog.print("09102>>>>>>>>>>>>22");
            boolean success = downloadItem != null && !TextUtils.isEmpty(downloadItem.imageUrl);
            if (!success) {
                EventBus.getDefault().post(new StatusEvent(3));
            }

            return success;
        }
    }

    private void queryHighlight(Context context, String type, String topic) {
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step1_" + this.mode);
        // Highlight page requests use the retrying API variant; HighlightApiCallback receives this
        // parser.
        ApiFactory.createInstagramRetryApi(context).fetchHighlightPage(topic).enqueue(new HighlightApiCallback(this, context, type));
    }

    /**
     * topicType is the highlight id here, sent as "highlight:" plus the id, together with the
     * token from LinkParser.highlightToken. status 2 means the highlight was deleted and posts
     * StatusEvent(1) instead of 3.
     */
    final boolean checkHighlightValid(Context context, String type, String topic, String topicType) {
        HighlightParser hightlightParser = new HighlightParser(context, this.mode);
        DownloadItem2 downloadItem = new DownloadItem2();
        String rhx = LinkParser.highlightToken(type);
        String queryString = "highlight:" + topicType;
        downloadItem = hightlightParser.parseHighlight(type, topic, rhx, queryString);
        if (downloadItem != null && downloadItem.status == 2) {
            EventBus.getDefault().post(new StatusEvent(1));
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step2_" + this.mode + "_highlight已删除");
            AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_HIGH_LIGHT_api_step2_" + this.mode + "_highlight已删除_" + type);
            return false;
        } else {
            boolean success = downloadItem != null && !TextUtils.isEmpty(downloadItem.imageUrl);
            if (!success) {
                EventBus.getDefault().post(new StatusEvent(3));
            }

            return success;
        }
    }

    private void queryStory(Context context, String type, String topic) {
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step1_" + this.mode);
        // The profile request uses the retrying API variant, and StoryProfileCallback receives
        // this parser.
        ApiFactory.createInstagramRetryApi(context).fetchProfile(topic).enqueue(new StoryProfileCallback(this, context, type));
    }

    /**
     * result carries the story token from parseStory and is handed to StoryReelsCallback along
     * with userId.
     */
    private void queryStoryGraphql(Context context, String type, String userId, String result) {
        AnalyticsLogger.logNamedEvent(context, "解析请求", "TYPE_STORY_query_step2_" + this.mode);
        String queryHash = "f455598773da838d763d2ebad0eb658b";
        // The GraphQL variables ask only for this user's reel; the other id lists are sent empty.
        String referer = "https://www.instagram.com/graphql/query/?query_hash=" + queryHash + "&variables={\"reel_ids\":[\"" + userId + "\"],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[],\"precomposed_overlay\":false}";
        ApiFactory.createInstagramRetryApi(context).fetchStoryReels(referer).enqueue(new StoryReelsCallback(this, context, type, result, userId));
    }
}
