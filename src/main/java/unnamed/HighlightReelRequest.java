/*
 * Turns a highlight reel response into a list of `FeedItem`. It handles two JSON shapes, a graph
 * form and an API form, and each calls the callback itself. `createRequest` chooses the endpoint
 * that produces these responses. Both parsers read only the first reel and build one `FeedOwner`
 * that every item of that reel shares. Each entry becomes one item holding one image or video
 * media object. An entry of an unrecognized kind is still added, but with no type and an empty
 * media list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every handled path ends with onComplete after onSuccess or onFailure. A JSONException thrown from
 * a parse method is reported by ApiRequest as a parse error.
 */
public class HighlightReelRequest extends ApiRequest {

    public HighlightReelRequest(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        // The request is built from the `HIGHLIGHT_DATA` endpoint.
        return FeedFactory.create(ApiEndpoint.HIGHLIGHT_DATA);
    }

    @Override
    void parseGraphResponse(String json) throws JSONException {
        List<FeedItem> items = new ArrayList<>();
        JSONObject object = new JSONObject(json);

        // `optString` defaults to "", so a missing key passes this check. A non-empty message is
        // reported as success with an empty list, not as a failure.
        String message = object.optString("message", "");
        if (!TextUtils.isEmpty(message)) {

            callback.onSuccess(items, null);
            callback.onComplete();

            return;
        }

        // Each getter here throws `JSONException` when its key is missing. Only index 0 of
        // `reels_media` is read, and an empty array throws at that point.
        JSONObject data = object.getJSONObject("data");
        JSONArray reelsArray = data.getJSONArray("reels_media");

        JSONObject reel = reelsArray.getJSONObject(0);
        JSONObject jsonUser = reel.getJSONObject("owner");

        // This single owner object is set on every item, so changing it affects them all.
        FeedOwner owner = new FeedOwner();
        owner.setUserId(jsonUser.getString("id"));
        owner.setProfileUrl(jsonUser.getString("profile_pic_url"));
        owner.setUsername(jsonUser.getString("username"));

        JSONArray mediaArray = reel.getJSONArray("items");

        for (int i = 0; i < mediaArray.length(); i++) {
            FeedItem item = new FeedItem();
            JSONObject jsonItem = mediaArray.getJSONObject(i);

            item.setId(jsonItem.getString("id"));
            item.setTakenAt(jsonItem.getLong("taken_at_timestamp"));
            item.setOwner(owner);

            List<FeedMedia> media = new ArrayList<>();

            String mediaType = jsonItem.getString("__typename");

            // A `__typename` other than the two cases leaves the item's type unset and its media
            // empty, yet the item is still added below.
            switch (mediaType) {
                case "GraphStoryImage":

                    item.setType(FeedItemType.HIGHLIGHT_IMAGE);

                    FeedMedia feedMedia = new FeedMedia();
                    feedMedia.setType(MediaType.IMAGE);

                    JSONArray resourceArray = jsonItem.getJSONArray("display_resources");

                    // Takes the last entry of `display_resources`: with three entries, this is
                    // index 2. An empty array gives index -1 and throws.
                    String picUrl = resourceArray.getJSONObject(resourceArray.length() - 1).getString("src");
                    feedMedia.setUrl(picUrl);
                    media.add(feedMedia);
                    break;
                case "GraphStoryVideo":

                    item.setType(FeedItemType.HIGHLIGHT_VIDEO);

                    FeedMedia feedVideo = new FeedMedia();
                    feedVideo.setType(MediaType.VIDEO);

                    JSONArray videoArray = jsonItem.getJSONArray("video_resources");

                    // The video URL and the thumbnail both come from the last entry of their
                    // arrays, as in the image case.
                    String videoUrl = videoArray.getJSONObject(videoArray.length() - 1).getString("src");
                    feedVideo.setUrl(videoUrl);

                    JSONArray picArray = jsonItem.getJSONArray("display_resources");

                    picUrl = picArray.getJSONObject(picArray.length() - 1).getString("src");
                    feedVideo.setThumbnailUrl(picUrl);

                    media.add(feedVideo);
                    break;
            }

            item.setMedia(media);

            items.add(item);
        }

        callback.onSuccess(items, null);
        callback.onComplete();
    }

    @Override
    void parseApiResponse(String json) throws JSONException {
        List<FeedItem> items = new ArrayList<>();
        JSONObject object = new JSONObject(json);

        // `getString` throws if `status` is absent. Only the exact pair fail/login_required maps
        // to `INVALID_LOGIN_INFORMATION`. Any other failure goes on to `getJSONObject("reels")`,
        // which throws if that key is missing.
        if (object.getString("status").equals("fail") && object.getString("message").equals("login_required")) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }

        JSONObject reelsObject = object.getJSONObject("reels");
        // Only the first key that `keys()` returns is used. An empty `reels` object ends in an
        // empty-list success.
        Iterator<String> iterator = reelsObject.keys();
        if (!iterator.hasNext()) {

            callback.onSuccess(items, null);
            callback.onComplete();
            return;
        }

        String reelId = iterator.next();

        JSONObject reel = reelsObject.getJSONObject(reelId);
        JSONObject jsonUser = reel.getJSONObject("user");

        FeedOwner owner = new FeedOwner();
        // In this shape the user id and the item id come from `pk`, not from `id` as in the graph
        // shape.
        owner.setUserId(jsonUser.getString("pk"));
        owner.setProfileUrl(jsonUser.getString("profile_pic_url"));
        owner.setUsername(jsonUser.getString("username"));
        owner.setFullName(jsonUser.getString("full_name"));

        JSONArray mediaArray = reel.getJSONArray("items");

        for (int i = 0; i < mediaArray.length(); i++) {
            FeedItem item = new FeedItem();
            JSONObject jsonItem = mediaArray.getJSONObject(i);

            item.setId(jsonItem.getString("pk"));
            item.setTakenAt(jsonItem.getLong("taken_at"));
            item.setShortcode(jsonItem.getString("code"));
            item.setOwner(owner);

            List<FeedMedia> media = new ArrayList<>();

            // Media type 1 maps to an image and 2 to a video. Any other value falls through with
            // an unset type and empty media, as in the graph parser.
            int mediaType = jsonItem.getInt("media_type");

            switch (mediaType) {
                case 1:

                    item.setType(FeedItemType.HIGHLIGHT_IMAGE);

                    FeedMedia feedMedia = new FeedMedia();
                    feedMedia.setType(MediaType.IMAGE);
                    // Takes candidate index 0, whereas the graph parser takes the last resource
                    // entry.
                    feedMedia.setUrl(jsonItem.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                    media.add(feedMedia);
                    break;
                case 2:

                    item.setType(FeedItemType.HIGHLIGHT_VIDEO);

                    FeedMedia feedVideo = new FeedMedia();
                    feedVideo.setType(MediaType.VIDEO);
                    // The video URL comes from `video_versions[0]` and the thumbnail from the
                    // first image candidate.
                    feedVideo.setUrl(jsonItem.getJSONArray("video_versions").getJSONObject(0).getString("url"));
                    feedVideo.setThumbnailUrl(jsonItem.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                    media.add(feedVideo);
                    break;
            }

            item.setMedia(media);

            items.add(item);
        }

        callback.onSuccess(items, null);
        callback.onComplete();
    }
}
