/*
 * Turns a followed-users response into FeedOwner lists for the callback. parseGraphResponse reads
 * the nested data.user.edge_follow shape with cursor paging. parseApiResponse first maps known
 * fail messages to error codes, then reads a flat users array paged by next_max_id. Each success
 * path calls onSuccess with the list and next cursor, then onComplete; a missing required key
 * throws JSONException to the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListParser extends ApiRequest {
    public FollowListParser(ParseCallback parseCallback) {
        super(parseCallback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.FOLLOW_USER);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        List list = new ArrayList<>();
        JSONObject data = new JSONObject(response).getJSONObject("data");
        JSONObject edgeFollow = data.optJSONObject("user").optJSONObject("edge_follow");
        String pageInfoKey = "page_info";
        JSONObject pageInfo = edgeFollow.getJSONObject(pageInfoKey);
        boolean hasNextPage = pageInfo.getBoolean("has_next_page");
        String endCursor = null;
        // end_cursor is read only when another page exists, so a null cursor marks the last page.
        if (hasNextPage) {
            endCursor = pageInfo.getString("end_cursor");
        }
        JSONArray edges = edgeFollow.getJSONArray("edges");
        for (int i = 0; i < edges.length(); i++) {
            FeedOwner feedOwner = new FeedOwner();
            JSONObject node = edges.getJSONObject(i).getJSONObject("node");
            feedOwner.setUserId(node.getString("id"));
            feedOwner.setUsername(node.getString("username"));
            feedOwner.setFullName(node.getString("full_name"));
            feedOwner.setProfileUrl(node.getString("profile_pic_url"));
            // reel is optional, and an absent or zero latest_reel_media leaves the owner's latest
            // time unset.
            JSONObject reel = node.optJSONObject("reel");
            if (reel != null) {
                long optLong = reel.optLong("latest_reel_media", 0);
                if (optLong != 0) {
                    feedOwner.setLatestTime(optLong);
                }
            }
            list.add(feedOwner);
        }
        this.callback.onSuccess(list, endCursor);
        this.callback.onComplete();
    }

    @Override
    void parseApiResponse(String response) throws JSONException {
        List list = new ArrayList<>();
        JSONObject root = new JSONObject(response);
        String statusKey = "status";
        // Only "login_required" and messages containing "Please wait" stop here; any other fail
        // message falls through to user parsing. A fail status with no message throws.
        if (root.getString(statusKey).equals("fail")) {
            String messageKey = "message";
            if (root.getString(messageKey).equals("login_required")) {
                this.callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
                this.callback.onComplete();
                return;
            } else if (root.getString(messageKey).contains("Please wait")) {
                this.callback.onFailure(ErrorCode.FREQUENT_REQUEST, "Please wait a few minutes before you try again.");
                this.callback.onComplete();
                return;
            }
        }
        String bigListKey = "big_list";
        // A cursor is passed only when big_list is true; otherwise null marks the last page.
        String nextMaxId = root.optBoolean(bigListKey, false) ? root.optString("next_max_id", null) : null;
        JSONArray users = root.optJSONArray("users");
        // A missing users array yields an empty list rather than an error.
        for (int i = 0; users != null && i < users.length(); i++) {
            FeedOwner feedOwner = new FeedOwner();
            JSONObject user = users.getJSONObject(i);
            feedOwner.setUserId(user.getString("pk"));
            feedOwner.setUsername(user.getString("username"));
            feedOwner.setFullName(user.getString("full_name"));
            feedOwner.setProfileUrl(user.getString("profile_pic_url"));
            // Unlike the graph path, 0 is stored when the field is absent.
            feedOwner.setLatestTime(user.optLong("latest_reel_media", 0));
            list.add(feedOwner);
        }
        this.callback.onSuccess(list, nextMaxId);
        this.callback.onComplete();
    }
}
