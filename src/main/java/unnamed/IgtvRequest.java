package unnamed;

import org.json.JSONException;

/**
 * One page of an account's IGTV videos, in the feed's shapes.
 */
public class IgtvRequest extends InstagramFeedParser {

    public IgtvRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.IGTV_DATA);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        super.parseGraphResponse(PostDataRequest.renameEdge(response, "edge_felix_video_timeline"));
    }
}
