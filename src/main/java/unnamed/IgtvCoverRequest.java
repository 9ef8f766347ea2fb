/*
 * Turns the page's graphql.shortcode_media node into a single FEED_VIDEO item. Its one VIDEO media
 * carries video_url as the URL and display_url as the thumbnail, and the item is reported through
 * the inherited callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One IGTV video with its cover: the web page's shortcode_media, or the API's media info items.
 */
public class IgtvCoverRequest extends InstagramFeedParser {

    public IgtvCoverRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.IGTV_COVER_DATA);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        JSONObject graphql = new JSONObject(response).optJSONObject("graphql");
        // A missing graphql object is reported as a login failure and ends the call, while other
        // missing keys throw JSONException.
        if (graphql == null) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        JSONObject node = graphql.getJSONObject("shortcode_media");
        FeedItem item = new FeedItem();
        item.setType(FeedItemType.FEED_VIDEO);
        item.setId(node.getString("id"));
        item.setShortcode(node.getString("shortcode"));
        // A missing timestamp becomes 0.
        item.setTakenAt(node.optLong("taken_at_timestamp", 0));
        FeedMedia media = new FeedMedia();
        media.setType(MediaType.VIDEO);
        media.setUrl(node.getString("video_url"));
        media.setThumbnailUrl(node.getString("display_url"));
        List<FeedMedia> mediaList = new ArrayList<>();
        mediaList.add(media);
        item.setMedia(mediaList);
        List<FeedItem> items = new ArrayList<>();
        items.add(item);
        callback.onSuccess(items, null);
        callback.onComplete();
    }
}
