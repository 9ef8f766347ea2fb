/*
 * Reads one account's profile from either of two answer shapes and hands it to the callback as a
 * one-item list. The graph shape keeps the user under data.user with its id in "id". The other
 * shape has a top-level status and user, with the id in "pk". Both parsers finish in deliver, and
 * both report a missing or failed user as INVALID_LOGIN_INFORMATION, with onComplete following
 * onSuccess or onFailure on every path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account's profile by its id, delivered as a one-item FeedOwner list.
 */
public class UserInfoRequest extends ApiRequest {

    public UserInfoRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.USER_INFO);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        // optJSONObject gives null when user is absent or JSON null, and that counts as a failed
        // login. A missing data object throws instead.
        JSONObject user = new JSONObject(response).getJSONObject("data").optJSONObject("user");
        if (user == null) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        deliver(user, user.getString("id"));
    }

    @Override
    void parseApiResponse(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        // getString throws when status is absent, so this shape must carry it.
        if (root.getString("status").equals("fail")) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        JSONObject user = root.getJSONObject("user");
        deliver(user, user.getString("pk"));
    }

    private void deliver(JSONObject user, String id) throws JSONException {
        FeedOwner owner = new FeedOwner();
        owner.setUserId(id);
        owner.setUsername(user.getString("username"));
        // username and profile_pic_url are required and throw JSONException when absent.
        // full_name, is_private and latest_reel_media fall back to "", false and 0.
        owner.setFullName(user.optString("full_name", ""));
        owner.setProfileUrl(user.getString("profile_pic_url"));
        owner.setPrivate(user.optBoolean("is_private", false));
        owner.setLatestTime(user.optLong("latest_reel_media", 0));
        List<FeedOwner> owners = new ArrayList<>();
        owners.add(owner);
        // A single profile has no next page, so the cursor is null.
        callback.onSuccess(owners, null);
        callback.onComplete();
    }
}
