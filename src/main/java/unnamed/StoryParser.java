/*
 * Turns a story feed response into a list of FeedItem objects and reports it through the inherited
 * callback. createRequest selects the feed type for the STORY_DATA endpoint, and the response is
 * read by one of two overrides, each for its own JSON shape: parseGraphResponse and
 * parseApiResponse. Each parser builds one FeedOwner, maps each story entry to a type and a media
 * list, then calls onSuccess with a null second argument and then onComplete. parseApiResponse can
 * instead report onFailure, always followed by onComplete, when login is required or friendship
 * data is absent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryParser extends ApiRequest {

    public StoryParser(ParseCallback parseCallback) {
        super(parseCallback);
    }
    @Override
    FeedType createRequest() {
        return FeedFactory.create(ApiEndpoint.STORY_DATA);
    }

    @Override
    void parseGraphResponse(String data) throws JSONException {
        List<FeedItem> feedItems = new ArrayList<>();
        // A missing key throws JSONException out of this method; ApiRequest reports it as a parse error.
        JSONArray jsonArray = new JSONObject(data).getJSONObject("data").getJSONArray("reels_media");
        // An empty reels array ends early with an empty success; without this, getJSONObject(0)
        // below would throw.
        if (jsonArray.length()==0) {
            callback.onSuccess(feedItems,null);
            callback.onComplete();
            return;
        }
        // Only the first reel group is read, and any later groups are ignored.
        JSONObject feedGroup = jsonArray.getJSONObject(0);
        JSONObject owner = feedGroup.getJSONObject("owner");
        // This single owner object is shared by every item built in the loop.
        FeedOwner feedOwner = new FeedOwner();
        feedOwner.setUserId(owner.getString("id"));
        feedOwner.setProfileUrl(owner.getString("profile_pic_url"));
        feedOwner.setUsername(owner.getString("username"));
        jsonArray = feedGroup.getJSONArray("items");
        for (int i = 0; i < jsonArray.length(); i++) {
            FeedItem item = new FeedItem();
            JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
            item.setId(jsonObjectItem.getString("id"));
            item.setTakenAt(jsonObjectItem.getLong("taken_at_timestamp"));
            item.setOwner(feedOwner);
            List<FeedMedia> media = new ArrayList<>();
            // A typename matching neither case leaves the item type unset and its media empty, but
            // the item is still added.
            switch(jsonObjectItem.getString("__typename")) {
                case "GraphStoryImage":
                    item.setType(FeedItemType.STORY_IMAGE);
                    FeedMedia media_img = new FeedMedia();
                    media_img.setType(MediaType.IMAGE);
                    JSONArray imgArray = jsonObjectItem.getJSONArray("display_resources");
                    // Takes the last entry of display_resources: with three entries it reads index
                    // 2. An empty array gives index -1, and getJSONObject throws JSONException.
                    String url = imgArray.getJSONObject(imgArray.length()-1).getString("src");
                    media_img.setUrl(url);
                    media.add(media_img);
                    break;
                case "GraphStoryVideo":
                    item.setType(FeedItemType.STORY_VIDEO);
                    FeedMedia media_video = new FeedMedia();
                    media_video.setType(MediaType.VIDEO);
                    JSONArray videoArray = jsonObjectItem.getJSONArray("video_resources");
                    media_video.setUrl(videoArray.getJSONObject(videoArray.length()-1).getString("src"));
                    // imgArray is reused here, so the thumbnail is the last display resource,
                    // chosen the same way as the image URL.
                    imgArray = jsonObjectItem.getJSONArray("display_resources");
                    media_video.setThumbnailUrl(imgArray.getJSONObject(imgArray.length()-1).getString("src"));
                    media.add(media_video);
                    break;
            }
            item.setMedia(media);
            feedItems.add(item);
        }
        callback.onSuccess(feedItems, null);
        callback.onComplete();
    }

    @Override
    void parseApiResponse(String data) throws JSONException {
        List<FeedItem> feedItems = new ArrayList<>();
        JSONObject parent = new JSONObject(data);
        // Because of the short-circuit, message is read only when status is "fail". A response
        // without a status key throws JSONException.
        if (parent.getString("status").equals("fail") && parent.getString("message").equals("login_required")) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        JSONObject tmp = parent.getJSONObject("user");

        // optJSONObject returns null both when the key is absent and when it holds a non-object
        // value; either case is reported as a private account.
        if (tmp.optJSONObject("friendship_status") == null) {
            callback.onFailure(ErrorCode.PRIVATE_ACCOUNT,"Not authorized to view user.");
            callback.onComplete();
            return;
        }

        FeedOwner owner = new FeedOwner();
        owner.setUserId(tmp.getString("pk"));
        owner.setProfileUrl(tmp.getString("profile_pic_url"));
        owner.setUsername(tmp.getString("username"));
        owner.setFullName(tmp.getString("full_name"));
        JSONArray feedArray = parent.getJSONArray("items");
        for (int idx = 0; idx < feedArray.length(); ++idx) {
            FeedItem item = new FeedItem();
            tmp = feedArray.getJSONObject(idx);
            item.setId(tmp.getString("pk"));
            item.setTakenAt(tmp.getLong("taken_at"));
            item.setShortcode(tmp.getString("code"));
            item.setOwner(owner);
            List<FeedMedia> media = new ArrayList<>();
            // Media types other than 1 and 2 leave the item type unset and its media empty.
            switch(tmp.getInt("media_type")) {
                case 1:
                    // Photo
                    item.setType(FeedItemType.STORY_IMAGE);
                    FeedMedia media_img = new FeedMedia();
                    media_img.setType(MediaType.IMAGE);
                    // Uses the first candidate at index 0, unlike the graph path, which takes the
                    // last resource.
                    media_img.setUrl(tmp.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                    media.add(media_img);
                    break;
                case 2:
                    // Video
                    item.setType(FeedItemType.STORY_VIDEO);
                    FeedMedia media_video = new FeedMedia();
                    media_video.setType(MediaType.VIDEO);
                    // The video URL and the thumbnail each come from the first entry of their
                    // arrays, and an empty array throws JSONException.
                    media_video.setUrl(tmp.getJSONArray("video_versions").getJSONObject(0).getString("url"));
                    media_video.setThumbnailUrl(tmp.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                    media.add(media_video);
                    break;
            }
            item.setMedia(media);
            feedItems.add(item);
        }
        callback.onSuccess(feedItems, null);
        callback.onComplete();
    }
}
