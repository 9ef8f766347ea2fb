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
 * Reads a highlight link's page for the highlight id, and the highlight's reels_media answer for
 * its items, which it hands to DownloadMediaInserter.
 */
public class HighlightParser {
    private final Context context;
    private final int queryType;

    public HighlightParser(Context context, int queryType) {
        this.context = context;
        this.queryType = queryType;
    }

    /**
     * The id after "highlight:" or "/stories/highlights/" in the page, or "" when the page shows
     * none (the viewer may not see it).
     */
    public String parseHighlightId(String page) {
        Matcher matcher = Pattern.compile("highlight:(\\d+)|/stories/highlights/(\\d+)").matcher(page);
        if (matcher.find()) {
            return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
        }
        return "";
    }

    /**
     * Reads reels[reelKey].items of a feed/reels_media answer. A non-empty mediaId picks that one
     * item. One item fills the result itself, several become its story items. status 2: the
     * answer holds no such highlight (deleted); an answer that cannot be read gives an empty
     * result.
     */
    public DownloadItem2 parseHighlight(String link, String content, String mediaId, String reelKey) {
        DownloadItem2 ip = new DownloadItem2();
        ip.url = link;
        try {
            JSONObject reel = new JSONObject(content).getJSONObject("reels").optJSONObject(reelKey);
            if (reel == null) {
                ip.status = 2;
                return ip;
            }
            JSONObject user = reel.getJSONObject("user");
            ip.username = user.optString("username", "");
            ip.fullName = user.optString("full_name", "");
            ip.profilePicUrl = user.optString("profile_pic_url", "");
            JSONObject owner = new JSONObject();
            owner.put("id", user.optString("pk", ""));
            owner.put("username", ip.username);
            owner.put("full_name", ip.fullName);
            owner.put("profile_pic_url", ip.profilePicUrl);
            ip.ownerJson = owner.toString();
            ip.title = reel.optString("title", "");
            ip.hashtags = "";

            JSONArray items = reel.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (!TextUtils.isEmpty(mediaId) && !item.optString("id", "").startsWith(mediaId)) {
                    continue;
                }
                if (ip.items.isEmpty()) {
                    ip.id = item.optString("id", "");
                }
                StoryItem storyItem = new StoryItem();
                storyItem.setImageUrl(item.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url"));
                JSONArray videos = item.optJSONArray("video_versions");
                if (videos != null && videos.length() > 0) {
                    storyItem.setVideo(true);
                    storyItem.setVideoUrl(videos.getJSONObject(0).getString("url"));
                }
                ip.items.add(storyItem);
            }
        } catch (Exception e) {
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_HIGH_LIGHT_api_step2_" + queryType + "_fail");
            return new DownloadItem2();
        }
        if (ip.items.size() == 0) {
            return ip;
        }
        ip.imageUrl = ip.items.get(0).getImageUrl();
        if (ip.items.size() == 1) {
            ip.videoUrl = ip.items.get(0).isVideo() ? ip.items.get(0).getVideoUrl() : "";
            ip.items.clear();
        } else {
            JSONArray array = new JSONArray();
            for (StoryItem storyItem : ip.items) {
                array.put(storyItem.toJson());
            }
            ip.videoUrl = array.toString();
        }
        new DownloadMediaInserter(context, ip, queryType);
        return ip;
    }
}
