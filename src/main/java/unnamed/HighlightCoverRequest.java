/*
 * Builds the highlight cover list for an account from either answer shape. parseGraphResponse
 * walks data.user.edge_highlight_reels.edges, and parseApiResponse walks the tray array. Both wrap
 * each reel with newCover and report through the inherited callback. Each path that returns
 * normally calls onComplete after exactly one of onSuccess or onFailure; a JSONException from a
 * missing key leaves both uncalled here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account's highlight reels, each as a FeedItem with the reel id, its title as caption and its
 * cover image as the one media.
 */
public class HighlightCoverRequest extends ApiRequest {

    public HighlightCoverRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.HIGHLIGHT_COVER_DATA);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        List<FeedItem> items = new ArrayList<>();
        // getJSONObject throws when data is missing, while a missing user is reported as a login
        // failure instead of a parse error.
        JSONObject user = new JSONObject(response).getJSONObject("data").optJSONObject("user");
        if (user == null) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        JSONArray edges = user.getJSONObject("edge_highlight_reels").getJSONArray("edges");
        for (int i = 0; i < edges.length(); i++) {
            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
            items.add(newCover(node.getString("id"), node.getString("title"),
                    node.getJSONObject("cover_media").getString("thumbnail_src")));
        }
        // An empty edges array still reports success, with an empty list.
        callback.onSuccess(items, null);
        callback.onComplete();
    }

    @Override
    void parseApiResponse(String response) throws JSONException {
        List<FeedItem> items = new ArrayList<>();
        JSONObject root = new JSONObject(response);
        // getString throws when status is absent, and only the exact value "fail" is treated as a
        // login failure.
        if (root.getString("status").equals("fail")) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        JSONArray tray = root.getJSONArray("tray");
        for (int i = 0; i < tray.length(); i++) {
            JSONObject reel = tray.getJSONObject(i);
            // Reel ids come as "highlight:<id>"; the id alone is what the reel requests take.
            items.add(newCover(reel.getString("id").replace("highlight:", ""), reel.getString("title"),
                    reel.getJSONObject("cover_media").getJSONObject("cropped_image_version").getString("url")));
        }
        callback.onSuccess(items, null);
        callback.onComplete();
    }

    /**
     * Wraps one reel as a FeedItem whose single IMAGE media is the cover. For example, id "17900"
     * and title "Trip" give an item with caption "Trip" and a one-element media list.
     */
    private static FeedItem newCover(String id, String title, String coverUrl) {
        FeedItem item = new FeedItem();
        item.setId(id);
        item.setCaption(title);
        FeedMedia cover = new FeedMedia();
        cover.setType(MediaType.IMAGE);
        cover.setUrl(coverUrl);
        List<FeedMedia> media = new ArrayList<>();
        media.add(cover);
        item.setMedia(media);
        return item;
    }
}
