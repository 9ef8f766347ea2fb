/*
 * Parses a post's JSON at construction time into a DownloadItem2 and then passes the result, with
 * requestId, to DownloadMediaInserter. The data comes from graphql.shortcode_media: image, id,
 * owner, the first caption, the video URL, and carousel children. If any step throws, parsing
 * stops and two analytics events are logged. The insert is skipped and the result keeps only the
 * fields filled so far. getResult turns null or empty fields into "" every time it is called.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;

/**
 * 重要功能，解析帖子，获取出所需要的内容
 */
public class PostParser {

    private String url;
    private String json;
    private Context context;
    private DownloadItem2 result;
    private int requestId;

    /**
     * All parsing runs synchronously inside the constructor, so getResult is ready once
     * construction returns.
     */
    public PostParser(Context context, String _url, String json, int requestId) {
        this.url = _url;
        this.json = json;
        this.context = context;
        this.requestId = requestId;
        initResult();
    }

    private void initResult() {
        result = new DownloadItem2();
        // The url is set before parsing, so it survives a failed parse.
        result.url = url;
        parseJson();
    }

    /**
     * Each call gives the same result, so calling getResult again is harmless. Hashtags stay ""
     * when empty; otherwise they are rebuilt from title through extractHashtags.
     */
    private void normalizeFields() {
        result.imageUrl = TextUtils.isEmpty(result.imageUrl) ? "" : result.imageUrl;
        result.title = TextUtils.isEmpty(result.title) ? "" : result.title;
        result.videoUrl = TextUtils.isEmpty(result.videoUrl) ? "" : result.videoUrl;
        result.url = TextUtils.isEmpty(result.url) ? "" : result.url;
        result.hashtags = TextUtils.isEmpty(result.hashtags) ? "" : extractHashtags(result.title);
        result.username = TextUtils.isEmpty(result.username) ? "" : result.username;
        result.fullName = TextUtils.isEmpty(result.fullName) ? "" : result.fullName;
        result.profilePicUrl = TextUtils.isEmpty(result.profilePicUrl) ? "" : result.profilePicUrl;
    }

    private synchronized void parseJson() {
        try {
            // optJSONObject returns null for a missing key, so a missing "graphql" or
            // "shortcode_media" throws NullPointerException on the chained call. The outer catch
            // handles it.
            JSONObject shortcode_media = new JSONObject(json).optJSONObject("graphql").optJSONObject("shortcode_media");

            // getString throws when a key is absent, which ends the whole parse at that point.
            result.imageUrl = shortcode_media.getString("display_url");
            result.id = shortcode_media.getString("id");

            // app link
            result.appLink = "android-app://com.instagram.android/https/instagram.com/p/" + shortcode_media.getString("shortcode") + "/";

            // owner 信息
            JSONObject jsonOwner = shortcode_media.optJSONObject("owner");
            result.profilePicUrl = jsonOwner.getString("profile_pic_url");
            result.username = jsonOwner.getString("username");
            result.fullName = jsonOwner.getString("full_name");

            // If the owner's "id" is missing, the inner catch fires before anything is put, and
            // ownerJson becomes "{}". The parse still continues.
            JSONObject jsonOwnerResult = new JSONObject();
            try {
                jsonOwnerResult.put("id", jsonOwner.getString("id"));
                jsonOwnerResult.put("username", result.username);
                jsonOwnerResult.put("full_name", TextUtils.isEmpty(result.fullName) ? "" : result.fullName);
                jsonOwnerResult.put("profile_pic_url", result.profilePicUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.ownerJson = jsonOwnerResult.toString();

            // 文字内容
            JSONArray edges = shortcode_media.optJSONObject("edge_media_to_caption").optJSONArray("edges");
            // Only the first caption edge is read. No edges leaves title and hashtags null, which
            // normalizeFields turns into "".
            if (edges.length() > 0) {
                result.title = edges.getJSONObject(0).getJSONObject("node").getString("text");

                StringBuffer sb = new StringBuffer();
                // Each "#" followed by a run of non-whitespace becomes " #tag", so the result
                // starts with a space. For example, "Nice day #sun #sea!" gives " #sun #sea!".
                Pattern pattern = Pattern.compile("#(\\S+)");
                Matcher matcher = pattern.matcher(result.title);
                while (matcher.find()) {
                    sb.append(" #" + matcher.group(1));
                }
                result.hashtags = sb.toString();
            }

            // 是否视频
            if (shortcode_media.getBoolean("is_video")) {
                // getBoolean throws if "is_video" is absent, so a post without that key fails the
                // whole parse.
                result.videoUrl = shortcode_media.getString("video_url");
            }

            // 是否是专辑(P)
            if (shortcode_media.optString("__typename", "").equals("GraphSidecar")) {
                // Carousel posts list their children under edge_sidecar_to_children.edges. Each
                // child node is read into a StoryItem.
                JSONArray childEdges = shortcode_media.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");

                for (int i = 0; i < childEdges.length(); i++) {
                    JSONObject item = childEdges.getJSONObject(i).getJSONObject("node");

                    StoryItem storyItem = new StoryItem();
                    storyItem.readDisplayJson(context, item);
                    // Children whose image URL is empty are left out of items.
                    if (!TextUtils.isEmpty(storyItem.getImageUrl())) {
                        result.items.add(storyItem);
                    }
                }

                if (result.items.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (StoryItem item : result.items) {
                        array.put(item.toJson());
                    }
                    // For a carousel with at least one kept child, videoUrl is replaced by a JSON
                    // array of the children. This also overwrites any video_url set above.
                    result.videoUrl = array.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The first event carries only requestId and the second adds the exception message.
            // The return that follows skips the DownloadMediaInserter hand-off.
            AnalyticsLogger.logNamedEvent(context, "解析开始", "Parse_TOPICS_" + requestId);
            AnalyticsLogger.logNamedEvent(context, "解析开始", "Parse_TOPICS_" + requestId + "_e=" + e.getMessage());
            return;
        }

        // getResult normalizes the fields before the hand-off. The inserter instance is not kept.
        new DownloadMediaInserter(context, getResult(), requestId);
    }

    /**
     * Normalizes in place on every call, so fields read through this object are never null
     * afterwards.
     */
    public DownloadItem2 getResult() {
        normalizeFields();
        return result;
    }

    /**
     * Uses the same tag pattern as parseJson. A null or empty caption returns "".
     */
    private String extractHashtags(String caption) {
        String hashtags = "";
        if (!TextUtils.isEmpty(caption)) {
            StringBuffer sb = new StringBuffer();
            Pattern pattern = Pattern.compile("#(\\S+)");
            Matcher matcher = pattern.matcher(caption);
            while (matcher.find()) {
                sb.append(" #" + matcher.group(1));
            }
            hashtags = sb.toString();
        }
        return hashtags;
    }
}
