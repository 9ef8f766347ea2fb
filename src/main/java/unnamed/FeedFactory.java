/*
 * Builds the FeedType for an ApiEndpoint from a static config that setDataLinkConfig replaces.
 * create reads that config on every call, so a new config affects every later call. When an
 * endpoint's entry has default true, create takes the web template and fills {code} from the
 * entry; otherwise it takes the relative API template. Other placeholders such as {cursor},
 * {userid}, {query} or {highlightid} are left in the returned link.
 */
package unnamed;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the link of each endpoint. The remote "data_link_config" holds, per endpoint (its name in
 * lower case, e.g. "follow_user"), {"default": bool, "code": query hash}: with default true the
 * endpoint uses the web link (GraphQL with that hash), otherwise the private API link.
 */
public class FeedFactory {

    private static final String GRAPHQL = "https://www.instagram.com/graphql/query/?query_hash={code}&variables=";

    /**
     * Empty until setDataLinkConfig succeeds, so until then every endpoint gets its API link.
     */
    private static JSONObject dataLinkConfig = new JSONObject();

    /**
     * A parse failure (JSONException or NullPointerException) resets the config to empty rather
     * than keeping the previous one.
     */
    public static void setDataLinkConfig(String json) {
        try {
            dataLinkConfig = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            dataLinkConfig = new JSONObject();
        }
    }

    public static FeedType create(ApiEndpoint endpoint) {
        // The key is the enum constant's name lower-cased with Locale.US, e.g. FOLLOW_USER gives
        // "follow_user". A missing entry, or a missing or false "default", falls through to the
        // API link.
        JSONObject link = dataLinkConfig.optJSONObject(endpoint.name().toLowerCase(Locale.US));
        if (link != null && link.optBoolean("default", false)) {
            // A missing code puts an empty string in place of {code}. Example:
            // {"default":true,"code":"abc"} for STORY_USER yields the query link with
            // query_hash=abc and {"only_stories":true} as variables.
            return new FeedType(getGraphLink(endpoint).replace("{code}", link.optString("code", "")), true);
        }
        return new FeedType(getApiLink(endpoint), false);
    }

    private static String getApiLink(ApiEndpoint endpoint) {
        switch (endpoint) {
            case FEED_DATA:
                return "feed/timeline/?max_id={cursor}";
            case POST_DATA:
                return "feed/user/{userid}/?max_id={cursor}";
            case STORY_DATA:
                return "feed/user/{userid}/reel_media/";
            case STORY_USER:
                return "feed/reels_tray/";
            case SEARCH_USER:
                return "users/search/?q={query}";
            case HIGHLIGHT_DATA:
                return "feed/reels_media/?user_ids=highlight:{highlightid}";
            case HIGHLIGHT_COVER_DATA:
                return "highlights/{userid}/highlights_tray/";
            case IGTV_DATA:
                return "igtv/channel/?id=user_{userid}&max_id={cursor}";
            case IGTV_COVER_DATA:
                return "media/{mediaid}/info/";
            case FOLLOW_USER:
                return "friendships/{userid}/following/?max_id={cursor}";
            // Any endpoint not listed here gets the user info link.
            default:
                return "users/{userid}/info/";
        }
    }

    private static String getGraphLink(ApiEndpoint endpoint) {
        switch (endpoint) {
            case FEED_DATA:
                return GRAPHQL + "{\"fetch_media_item_count\":12,\"fetch_media_item_cursor\":\"{cursor}\"}";
            case POST_DATA:
            // Both endpoints share one template with the same id, first and after variables.
            case IGTV_DATA:
                return GRAPHQL + "{\"id\":\"{userid}\",\"first\":12,\"after\":\"{cursor}\"}";
            case STORY_DATA:
                return GRAPHQL + "{\"reel_ids\":[\"{userid}\"],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[],\"precomposed_overlay\":false}";
            case STORY_USER:
                return GRAPHQL + "{\"only_stories\":true}";
            case SEARCH_USER:
                return "https://www.instagram.com/web/search/topsearch/?context=user&query={query}";
            case HIGHLIGHT_DATA:
                return GRAPHQL + "{\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\"{highlightid}\"],\"precomposed_overlay\":false}";
            case HIGHLIGHT_COVER_DATA:
                return GRAPHQL + "{\"user_id\":\"{userid}\",\"include_highlight_reels\":true}";
            case IGTV_COVER_DATA:
                return "https://www.instagram.com/tv/{shortcode}/?__a=1";
            case FOLLOW_USER:
                return GRAPHQL + "{\"id\":\"{userid}\",\"include_reel\":true,\"first\":24,\"after\":\"{cursor}\"}";
            default:
                return GRAPHQL + "{\"user_id\":\"{userid}\",\"include_reel\":true}";
        }
    }
}
