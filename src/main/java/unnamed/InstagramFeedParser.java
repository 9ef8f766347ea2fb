/*
 * Turns JSON feed responses into FeedItem lists plus a next-page token, reporting results through
 * the callback inherited from ApiRequest. Each of the two parse methods reads page info first and
 * then walks its array of entries, building one FeedItem per supported media kind. Both fill the
 * same common fields per item: media, id, shortcode, time, caption, like count and owner. A lost
 * login is reported as INVALID_LOGIN_INFORMATION instead of a result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses two response shapes, the GraphQL timeline and the paged feed. A successful parse ends
 * with onSuccess then onComplete. A JSONException thrown partway is reported by ApiRequest as a
 * parse error.
 */
public class InstagramFeedParser extends ApiRequest {

    /**
     * Hands the callback to ApiRequest; both parse methods report through the inherited callback
     * field.
     */
    public InstagramFeedParser(ParseCallback callback) {
        super(callback);
    }

    @Override
    FeedType createRequest() {
        // Asks the factory for the feed type tied to the FEED_DATA endpoint.
        return FeedFactory.create(ApiEndpoint.FEED_DATA);
    }

    @Override
    void parseGraphResponse(String response) throws JSONException {
        // Stays null unless the page says more exist, so onSuccess receives null on the last page.
        String endCursor = null;
        List<FeedItem> feedItemList = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(response);
        // A missing "data" throws, while a missing or JSON-null "user" comes back as null and is
        // treated as a lost login.
        JSONObject user = jsonObject.getJSONObject("data").optJSONObject("user");
        if (user == null) {
            // Reports the failure and completes without calling onSuccess, and the return stops
            // any further parsing.
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }
        JSONObject edgeWebFeed = user.getJSONObject("edge_web_feed_timeline");

        JSONObject pageInfo = edgeWebFeed.getJSONObject("page_info");
        // The end_cursor key is only required when has_next_page is true.
        if (pageInfo.getBoolean("has_next_page")) {
            endCursor = pageInfo.getString("end_cursor");
        }

        JSONArray edgesArray = edgeWebFeed.getJSONArray("edges");
        for (int i = 0; i < edgesArray.length(); i++) {
            FeedItem feedItem = new FeedItem();

            JSONObject edge = edgesArray.getJSONObject(i);
            JSONObject node = edge.optJSONObject("node");

            List<FeedMedia> feedMediaList = new ArrayList<>();

            // The __typename picks the item type and fills the media list. An unknown type reaches
            // the default continue and is dropped.
            switch (node.getString("__typename")) {
                case "GraphImage":
                    feedItem.setType(FeedItemType.FEED_IMAGE);

                    FeedMedia feedMedia = new FeedMedia();
                    feedMedia.setType(MediaType.IMAGE);

                    JSONArray displayList = node.getJSONArray("display_resources");
                    // Uses the last display_resources entry, e.g. index 2 of three. An empty array
                    // makes this lookup throw JSONException, which aborts the whole parse.
                    JSONObject displayObject = displayList.getJSONObject(displayList.length() - 1);
                    feedMedia.setUrl(displayObject.getString("src"));
                    feedMedia.setWidth(displayObject.getInt("config_width"));
                    feedMedia.setHeight(displayObject.getInt("config_height"));

                    feedMediaList.add(feedMedia);
                    break;
                case "GraphVideo":
                    feedItem.setType(FeedItemType.FEED_VIDEO);

                    feedMedia = new FeedMedia();
                    feedMedia.setType(MediaType.VIDEO);
                    // For videos, video_url becomes the media URL, and the last display resource
                    // supplies the thumbnail and the dimensions.
                    feedMedia.setUrl(node.getString("video_url"));

                    displayList = node.getJSONArray("display_resources");
                    displayObject = displayList.getJSONObject(displayList.length() - 1);
                    feedMedia.setThumbnailUrl(displayObject.getString("src"));
                    feedMedia.setWidth(displayObject.getInt("config_width"));
                    feedMedia.setHeight(displayObject.getInt("config_height"));

                    feedMediaList.add(feedMedia);
                    break;
                case "GraphSidecar":
                    feedItem.setType(FeedItemType.FEED_SIDECAR);

                    // Each child edge becomes one FeedMedia in array order, so a carousel of four
                    // children gives a four-entry media list.
                    JSONArray sidecarObjectArray = node.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                    for (int s = 0; s < sidecarObjectArray.length(); s++) {
                        feedMedia = new FeedMedia();
                        JSONObject sidecarNode = sidecarObjectArray.getJSONObject(s).getJSONObject("node");
                        // A child whose __typename matches neither case is still added to the
                        // list, with none of its fields set.
                        switch (sidecarNode.getString("__typename")) {
                            case "GraphImage":
                                feedMedia.setType(MediaType.IMAGE);
                                displayList = sidecarNode.getJSONArray("display_resources");
                                displayObject = displayList.getJSONObject(displayList.length() - 1);
                                feedMedia.setUrl(displayObject.getString("src"));
                                feedMedia.setWidth(displayObject.getInt("config_width"));
                                feedMedia.setHeight(displayObject.getInt("config_height"));
                                break;
                            case "GraphVideo":
                                feedMedia.setType(MediaType.VIDEO);
                                feedMedia.setUrl(sidecarNode.getString("video_url"));

                                displayList = sidecarNode.getJSONArray("display_resources");
                                displayObject = displayList.getJSONObject(displayList.length() - 1);
                                feedMedia.setThumbnailUrl(displayObject.getString("src"));
                                feedMedia.setWidth(displayObject.getInt("config_width"));
                                feedMedia.setHeight(displayObject.getInt("config_height"));
                                break;
                        }
                        feedMediaList.add(feedMedia);
                    }
                    break;
                default:
                    // Inside the loop, continue moves to the next edge, so the common fields below
                    // are never read and the item is not added.
                    continue;
            }

            // Every kept item needs these keys. One missing key throws JSONException and no
            // partial list is delivered.
            feedItem.setMedia(feedMediaList);
            feedItem.setId(node.getString("id"));
            feedItem.setShortcode(node.getString("shortcode"));
            feedItem.setTakenAt(node.getLong("taken_at_timestamp"));

            JSONArray captionsArray = node.getJSONObject("edge_media_to_caption").getJSONArray("edges");
            // Only the first caption edge is read. With no edges, the caption is left unset.
            if (captionsArray.length() > 0) {
                feedItem.setCaption(captionsArray.getJSONObject(0).getJSONObject("node").getString("text"));
            }

            // The like count comes from edge_media_preview_like, which must be present.
            feedItem.setLikeCount(node.getJSONObject("edge_media_preview_like").getInt("count"));

            JSONObject ownerObject = node.getJSONObject("owner");
            FeedOwner feedOwner = new FeedOwner();
            feedOwner.setUserId(ownerObject.getString("id"));
            feedOwner.setUsername(ownerObject.getString("username"));
            feedOwner.setFullName(ownerObject.getString("full_name"));
            feedOwner.setProfileUrl(ownerObject.getString("profile_pic_url"));
            feedItem.setOwner(feedOwner);

            feedItemList.add(feedItem);
        }

        // The list keeps edge order, and endCursor is null when has_next_page was false.
        callback.onSuccess(feedItemList, endCursor);
        callback.onComplete();
    }

    @Override
    void parseApiResponse(String response) throws JSONException {
        List<FeedItem> feedItemList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);

        // Because of the && operator, "message" is only read once status equals "fail", so
        // successful responses need no message key.
        if (jsonObject.getString("status").equals("fail")
                && jsonObject.getString("message").equals("login_required")) {
            callback.onFailure(ErrorCode.INVALID_LOGIN_INFORMATION, "The user may have modified the login password.");
            callback.onComplete();
            return;
        }

        String next_max_id = null;
        // next_max_id is only read when more_available is true; otherwise it is passed on as null.
        if (jsonObject.getBoolean("more_available")) {
            next_max_id = jsonObject.getString("next_max_id");
        }

        JSONArray itemsArray = jsonObject.getJSONArray("items");
        for (int f = 0; f < itemsArray.length(); f++) {
            FeedItem feedItem = new FeedItem();
            List<FeedMedia> feedMediaList = new ArrayList<>();

            JSONObject item = itemsArray.getJSONObject(f);
            // Entries that carry an "injected" object are skipped before their media_type is
            // examined.
            if (item.optJSONObject("injected") != null) {
                continue;
            }

            // Numeric media_type picks the shape: 1 is an image, 2 is a video, 8 is a carousel.
            // Any other value is skipped by continue.
            switch (item.getInt("media_type")) {
                case 1:
                    feedItem.setType(FeedItemType.FEED_IMAGE);

                    FeedMedia feedMedia = new FeedMedia();
                    feedMedia.setType(MediaType.IMAGE);
                    // Takes the first candidate of image_versions2, whereas the graph parser takes
                    // the last display resource. Width and height are not set on this path.
                    feedMedia.setUrl(item.getJSONObject("image_versions2")
                            .getJSONArray("candidates")
                            .getJSONObject(0).getString("url"));

                    feedMediaList.add(feedMedia);
                    break;
                case 2:
                    feedItem.setType(FeedItemType.FEED_VIDEO);

                    feedMedia = new FeedMedia();
                    feedMedia.setType(MediaType.VIDEO);
                    // Video URL is the first video_versions entry, and the thumbnail is the first
                    // image candidate.
                    feedMedia.setUrl(item.getJSONArray("video_versions").getJSONObject(0).getString("url"));

                    feedMedia.setThumbnailUrl(item.getJSONObject("image_versions2")
                            .getJSONArray("candidates")
                            .getJSONObject(0).getString("url"));

                    feedMediaList.add(feedMedia);
                    break;
                case 8:
                    feedItem.setType(FeedItemType.FEED_SIDECAR);

                    JSONArray sidecarObjectArray = item.getJSONArray("carousel_media");
                    for (int s = 0; s < sidecarObjectArray.length(); s++) {
                        feedMedia = new FeedMedia();
                        JSONObject sidecarNode = sidecarObjectArray.getJSONObject(s);

                        // A carousel child with a media_type other than 1 or 2 falls to default
                        // and is still added with no fields set.
                        switch (sidecarNode.getInt("media_type")) {
                            case 1:
                                feedMedia.setType(MediaType.IMAGE);
                                feedMedia.setUrl(sidecarNode.getJSONObject("image_versions2")
                                        .getJSONArray("candidates")
                                        .getJSONObject(0).getString("url"));

                                break;
                            case 2:
                                feedMedia.setType(MediaType.VIDEO);
                                feedMedia.setUrl(sidecarNode.getJSONArray("video_versions")
                                        .getJSONObject(0).getString("url"));

                                feedMedia.setThumbnailUrl(sidecarNode.getJSONObject("image_versions2")
                                        .getJSONArray("candidates")
                                        .getJSONObject(0).getString("url"));

                                break;
                            default:
                                break;
                        }
                        feedMediaList.add(feedMedia);
                    }
                    break;
                default:
                    continue;
            }

            feedItem.setMedia(feedMediaList);
            // getString coerces a numeric pk to its string form, so the id is a String whether the
            // JSON holds a number or a string.
            feedItem.setId(item.getString("pk"));
            feedItem.setShortcode(item.getString("code"));
            feedItem.setTakenAt(item.getLong("taken_at"));

            // An absent or JSON-null caption leaves the caption unset instead of throwing.
            JSONObject captionsObject = item.optJSONObject("caption");
            if (captionsObject != null) {
                feedItem.setCaption(captionsObject.getString("text"));
            }

            feedItem.setLikeCount(item.getInt("like_count"));

            JSONObject ownerObject = item.getJSONObject("user");
            FeedOwner feedOwner = new FeedOwner();
            // The owner id comes from the user's pk, coerced to a string in the same way as the
            // item id.
            feedOwner.setUserId(ownerObject.getString("pk"));
            feedOwner.setUsername(ownerObject.getString("username"));
            feedOwner.setFullName(ownerObject.getString("full_name"));
            feedOwner.setProfileUrl(ownerObject.getString("profile_pic_url"));
            feedItem.setOwner(feedOwner);

            feedItemList.add(feedItem);
        }

        // Delivers items in response order together with the max-id token, or null when no more
        // items are available.
        callback.onSuccess(feedItemList, next_max_id);
        callback.onComplete();
    }
}
