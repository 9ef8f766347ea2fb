/*
 * Turns user-search responses into FeedOwner lists for the callback and handles two response
 * shapes. In the graph shape, each array element wraps its user under "user" and must carry
 * friendship_status. In the api shape, users sit directly in the array and friendship_status is
 * optional. A missing "users" array gives an empty successful list. A missing required string
 * field throws JSONException to the caller before any callback runs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses user search responses into FeedOwner lists. Every path ends with onComplete after either
 * onSuccess or onFailure.
 */
public class SearchUsersParser extends ApiRequest {

    public SearchUsersParser(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        // The request built here targets the user-search endpoint.
        return FeedFactory.create(ApiEndpoint.SEARCH_USER);
    }

    @Override
    void parseGraphResponse(String responseBody) throws JSONException {
        List<FeedOwner> dataList = new ArrayList<>();

        JSONObject rootNode = new JSONObject(responseBody);
        JSONArray usersArray = rootNode.optJSONArray("users");
        // Without a users array, both parsers report success with an empty list.
        if (null != usersArray) {
            for (int i = 0; i < usersArray.length(); i++) {
                FeedOwner owner = new FeedOwner();
                JSONObject userObject = usersArray.getJSONObject(i);
                userObject = userObject.getJSONObject("user");
                JSONObject followObj = userObject.optJSONObject("friendship_status");
                // A single user without friendship_status aborts the whole parse as a login
                // failure, and users parsed before it are discarded.
                if (followObj == null) {
                    callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
                    callback.onComplete();
                    return;
                }

                owner.setUserId(userObject.getString("pk"));
                owner.setUsername(userObject.getString("username"));
                owner.setFullName(userObject.getString("full_name"));
                owner.setProfileUrl(userObject.getString("profile_pic_url"));
                // latest_reel_media is optional and defaults to 0.
                owner.setLatestTime(userObject.optLong("latest_reel_media", 0));

                owner.setPrivate(followObj.getBoolean("is_private"));
                owner.setFollowing(followObj.getBoolean("following"));

                dataList.add(owner);
            }
        }

        callback.onSuccess(dataList, null);
        callback.onComplete();
    }

    @Override
    void parseApiResponse(String responseBody) throws JSONException {
        List<FeedOwner> dataList = new ArrayList<>();

        JSONObject rootNode = new JSONObject(responseBody);

        // getString throws when status or message is absent. A "fail" status with any other
        // message falls through and is parsed as a normal user list.
        if (rootNode.getString("status").equals("fail") &&
                rootNode.getString("message").equals("login_required")) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }

        JSONArray usersArray = rootNode.optJSONArray("users");
        if (null != usersArray) {
            for (int i = 0; i < usersArray.length(); i++) {
                FeedOwner owner = new FeedOwner();
                JSONObject userObject = usersArray.getJSONObject(i);
                JSONObject followObj = userObject.optJSONObject("friendship_status");
                // When friendship_status is absent, the private and following flags keep whatever
                // FeedOwner starts with.
                if (followObj != null) {
                    owner.setPrivate(followObj.getBoolean("is_private"));
                    owner.setFollowing(followObj.getBoolean("following"));
                }
                owner.setUserId(userObject.getString("pk"));
                owner.setUsername(userObject.getString("username"));
                owner.setFullName(userObject.getString("full_name"));
                owner.setProfileUrl(userObject.getString("profile_pic_url"));
                owner.setLatestTime(userObject.optLong("latest_reel_media", 0));

                dataList.add(owner);
            }
        }

        callback.onSuccess(dataList, null);
        callback.onComplete();
    }
}
