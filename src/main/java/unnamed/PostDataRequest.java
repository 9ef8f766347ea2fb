package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of an account's posts. Its items have the feed's shapes; on the web only the edge
 * holding them is named differently.
 */
public class PostDataRequest extends InstagramFeedParser {

    public PostDataRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.POST_DATA);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        super.parseGraphResponse(renameEdge(response, "edge_owner_to_timeline_media"));
    }

    /**
     * Puts the user's media edge under the feed's edge name, leaving a missing user missing.
     */
    static String renameEdge(String response, String edge) throws JSONException {
        JSONObject root = new JSONObject(response);
        JSONObject user = root.getJSONObject("data").optJSONObject("user");
        if (user != null) {
            user.put("edge_web_feed_timeline", user.getJSONObject(edge));
        }
        return root.toString();
    }
}
