/*
 * Fetches the reels tray and turns it into FeedOwners for the callback. createRequest picks the
 * STORY_USER endpoint; parseGraphResponse reads a body nested under data.user, and
 * parseApiResponse reads a body with a top-level status and tray. Each path calls either onFailure
 * or onSuccess and then onComplete, so onComplete follows every outcome that does not throw.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts with current stories (the reels tray), as FeedOwners whose latest time is their
 * latest story.
 */
public class StoryUserRequest extends ApiRequest {

    public StoryUserRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.STORY_USER);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        List<FeedOwner> owners = new ArrayList<>();
        JSONObject user = new JSONObject(response).getJSONObject("data").optJSONObject("user");
        // A null user is reported as an expired login rather than an empty tray.
        if (user == null) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        // Required keys are read with getJSONObject and getString, so a missing one throws
        // JSONException out of the method before any callback; full_name falls back to "" and the
        // time to 0.
        JSONArray edges = user.getJSONObject("feed_reels_tray").getJSONObject("edge_reels_tray_to_reel").getJSONArray("edges");
        for (int i = 0; i < edges.length(); i++) {
            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
            JSONObject owner = node.getJSONObject("owner");
            FeedOwner feedOwner = new FeedOwner();
            feedOwner.setUserId(owner.getString("id"));
            feedOwner.setUsername(owner.getString("username"));
            feedOwner.setFullName(owner.optString("full_name", ""));
            feedOwner.setProfileUrl(owner.getString("profile_pic_url"));
            feedOwner.setLatestTime(node.optLong("latest_reel_media", 0));
            owners.add(feedOwner);
        }
        callback.onSuccess(owners, null);
        callback.onComplete();
    }

    @Override
    void parseApiResponse(String response) throws JSONException {
        List<FeedOwner> owners = new ArrayList<>();
        JSONObject root = new JSONObject(response);
        // Only a message containing "Please wait" counts as rate limiting; any other fail message,
        // even an empty one, is reported as a bad login.
        if (root.getString("status").equals("fail")) {
            String message = root.optString("message", "");
            if (message.contains("Please wait")) {
                callback.onFailure(ErrorCode.FREQUENT_REQUEST, "Please wait a few minutes before you try again.");
            } else {
                callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            }
            callback.onComplete();
            return;
        }
        JSONArray tray = root.getJSONArray("tray");
        for (int i = 0; i < tray.length(); i++) {
            JSONObject reel = tray.getJSONObject(i);
            JSONObject user = reel.getJSONObject("user");
            FeedOwner feedOwner = new FeedOwner();
            // This format carries the user id as pk.
            feedOwner.setUserId(user.getString("pk"));
            feedOwner.setUsername(user.getString("username"));
            feedOwner.setFullName(user.optString("full_name", ""));
            feedOwner.setProfileUrl(user.getString("profile_pic_url"));
            feedOwner.setLatestTime(reel.optLong("latest_reel_media", 0));
            owners.add(feedOwner);
        }
        callback.onSuccess(owners, null);
        callback.onComplete();
    }
}
