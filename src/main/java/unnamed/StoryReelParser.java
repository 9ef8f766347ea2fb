/*
 * Turns the JSON of a story reels query into one DownloadItem2, and reads a user id from a profile
 * page's JSON. parseStory walks every reel and item, fills the cover image, the video URL or a
 * list of StoryItems, and builds ownerJson from the uid the caller passes. It hands the result to
 * DownloadMediaInserter only when the requested item, or with no id any item, was reached.
 * parseUserId does not depend on parseStory. Both methods are synchronized on the instance, so
 * calls on one parser run one at a time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;

public class StoryReelParser {
    private Context context;
    /**
     * Passed on to DownloadMediaInserter and appended to the analytics event names on failure.
     */
    private int queryType;

    public StoryReelParser(Context context, int q) {
        this.context = context;
        this.queryType = q;
    }

    /**
     * Replaces null or empty fields with "", so callers always get non-null strings.
     */
    private DownloadItem2 fillDefaults(DownloadItem2 ip) {
        // The object is changed in place and returned; parseStory calls this twice on the inserted
        // item, once for the insert and once for the return value.
        ip.imageUrl = TextUtils.isEmpty(ip.imageUrl) ? "" : ip.imageUrl;
        ip.title = TextUtils.isEmpty(ip.title) ? "" : ip.title;
        ip.videoUrl = TextUtils.isEmpty(ip.videoUrl) ? "" : ip.videoUrl;
        ip.url = TextUtils.isEmpty(ip.url) ? "" : ip.url;
        // Unlike the other fields, hashtags is not kept: a non-empty value is replaced by the tags
        // found in title, and an empty one stays empty.
        ip.hashtags = TextUtils.isEmpty(ip.hashtags) ? "" : formatHashtags(ip.title);
        ip.username = TextUtils.isEmpty(ip.username) ? "" : ip.username;
        ip.fullName = TextUtils.isEmpty(ip.fullName) ? "" : ip.fullName;
        ip.profilePicUrl = TextUtils.isEmpty(ip.profilePicUrl) ? "" : ip.profilePicUrl;
        return ip;
    }

    /**
     * Collects every #token, each with a leading space: "hi #a #b!" gives " #a #b!". \S+ keeps
     * trailing punctuation.
     */
    private String formatHashtags(String str) {
        if(TextUtils.isEmpty(str)) {
            return "";
        }
        final StringBuffer buffer = new StringBuffer();
        final Pattern pattern = Pattern.compile("#(\\S+)");
        final Matcher matcher = pattern.matcher(str);
        // find() scans left to right, so tags keep their order in the text; "#a#b" is a single
        // token, giving " #a#b", since \S+ also takes the second #.
        while (matcher.find()) {
            buffer.append(" #" + matcher.group(1));
        }
        return buffer.toString();
    }

    /**
     * Expects data.reels_media[], each with a user and items. A non-empty downloadId picks the one
     * item with that id. Otherwise a one-item reel fills ip directly, and a longer reel becomes a
     * list of StoryItems.
     */
    public synchronized DownloadItem2 parseStory(String uid, String url, String content, final String downloadId) {
        DebugLog.print("0824>>>>>>>>>downloadId="+downloadId);
        // A fresh item per call; url is the only field set before parsing, so it reaches the
        // returned item unless parsing fails.
        DownloadItem2 ip = new DownloadItem2();
        ip.url = url;
        String resultId;
        try {
            // Any JSON error, or a missing data, reels_media, user or items value (a null from
            // optJSONObject or optJSONArray that is then dereferenced), ends in the catch below.
            JSONObject jsonObject = new JSONObject(content);
            JSONObject dataObj = jsonObject.optJSONObject("data");
            JSONArray reelsMedia = dataObj.optJSONArray("reels_media");
            // "no" marks that no item was reached; it is replaced only after an item passes the id
            // filter.
            resultId = "no";
            for(int i=0; i<reelsMedia.length(); i++) {
                JSONObject obj = reelsMedia.getJSONObject(i);
                JSONObject userObj = obj.optJSONObject("user");
                // With several reels, the last reel's user wins.
                ip.profilePicUrl = userObj.getString("profile_pic_url");
                ip.username = userObj.getString("username");
                JSONArray items = obj.optJSONArray("items");
                for(int k=0; k<items.length(); k++) {
                    JSONObject item = items.getJSONObject(k);
                    if(!TextUtils.isEmpty(downloadId)) {
                        // A non-matching item skips everything, including the id and resultId
                        // assignments at the end of the loop, so only the matching item sets them.
                        // Example: ids "100" and "123" with downloadId "123": "100" is skipped,
                        // "123" fills ip and sets resultId to "123".
                        if (!item.getString("id").equals(downloadId)) {
                            continue;
                        }
                        ip.imageUrl = item.optString("display_url");
                        // Falls back to display_resources, keeping the last entry with positive
                        // width and height.
                        if(TextUtils.isEmpty(ip.imageUrl)) {

                            // If display_url is empty and display_resources is missing,
                            // resourcesObj is null and length() throws, which lands in the outer
                            // catch.
                            JSONArray resourcesObj = item.optJSONArray("display_resources");
                            for(int j=0; j<resourcesObj.length(); j++) {
                                JSONObject resource = resourcesObj.getJSONObject(j);
                                int w = resource.optInt("config_width");
                                int h = resource.optInt("config_height");
                                if(w > 0 && h > 0) {
                                    ip.imageUrl = resource.optString("src");
                                }
                            }
                        }
                        // Non-video items leave videoUrl unset here, as does a video with no
                        // positively sized resource; fillDefaults later turns it into "".
                        if (item.optBoolean("is_video")) {
                            JSONArray videoObj = item.optJSONArray("video_resources");
                            for (int j = 0; j < videoObj.length(); j++) {
                                JSONObject video = videoObj.getJSONObject(j);
                                int w = video.optInt("config_width");
                                int h = video.optInt("config_height");
                                // A later entry with positive size overwrites an earlier one, so
                                // the last qualifying video wins.
                                if(w > 0 && h > 0) {
                                    ip.videoUrl = video.optString("src");
                                }
                            }
                        }
                    } else {
                        // Without an id, a reel of exactly one item fills the image and video
                        // fields of ip directly, the same way as the matched item above.
                        if(items.length() == 1) {
                            ip.imageUrl = item.optString("display_url");
                            if(TextUtils.isEmpty(ip.imageUrl)) {

                                JSONArray resourcesObj = item.optJSONArray("display_resources");
                                for(int j=0; j<resourcesObj.length(); j++) {
                                    JSONObject resource = resourcesObj.getJSONObject(j);
                                    int w = resource.optInt("config_width");
                                    int h = resource.optInt("config_height");
                                    if(w > 0 && h > 0) {
                                        ip.imageUrl = resource.optString("src");
                                    }
                                }
                            }
                            if (item.optBoolean("is_video")) {
                                JSONArray videoObj = item.optJSONArray("video_resources");
                                for (int j = 0; j < videoObj.length(); j++) {
                                    JSONObject video = videoObj.getJSONObject(j);
                                    int w = video.optInt("config_width");
                                    int h = video.optInt("config_height");
                                    if(w > 0 && h > 0) {
                                        ip.videoUrl = video.optString("src");
                                    }
                                }
                            }
                        } else {
                            // Each item of a longer reel becomes its own StoryItem; video starts
                            // as false and is set only for is_video items.
                            StoryItem data = new StoryItem();
                            data.setVideo(false);
                            String referSrc = item.optString("display_url");
                            if(TextUtils.isEmpty(referSrc)) {
                                JSONArray resourcesObj = item.optJSONArray("display_resources");
                                for(int j=0; j<resourcesObj.length(); j++) {
                                    JSONObject resource = resourcesObj.getJSONObject(j);
                                    int w = resource.optInt("config_width");
                                    int h = resource.optInt("config_height");
                                    if(w > 0 && h > 0) {
                                        referSrc = resource.optString("src");
                                    }
                                }
                            }
                            // The first item's image doubles as the cover image.
                            if(k == 0) {
                                ip.imageUrl = referSrc;
                            }
                            data.setImageUrl(referSrc);
                            if (item.optBoolean("is_video")) {
                                data.setVideo(true);
                                JSONArray videoObj = item.optJSONArray("video_resources");
                                // Starts as "" so a video with no qualifying resource still gets
                                // an empty, non-null video URL.
                                String videoSrc = "";
                                for(int j=0; j<videoObj.length(); j++) {
                                    JSONObject resource = videoObj.getJSONObject(j);
                                    int w = resource.optInt("config_width");
                                    int h = resource.optInt("config_height");
                                    String src = resource.optString("src");
                                    if(w > 0 && h > 0) {
                                        videoSrc = src;
                                    }
                                }
                                data.setVideoUrl(videoSrc);
                            }
                            // Items with no image URL are dropped.
                            if(!TextUtils.isEmpty(data.getImageUrl())) {
                                ip.items.add(data);
                            }
                        }
                    }

                    // Every item that passes the filter overwrites id, so with no downloadId ip.id
                    // ends as the last item of the last reel; resultId then takes the same empty
                    // value as downloadId.
                    ip.id = item.optString("id");
                    resultId = downloadId;
                }
            }

            // For multi-item reels, mediaUrl holds the JSON array of items and replaces any single
            // video URL.
            if(ip.items.size() > 0) {
                // Example: a three-item reel with no id gives a three-entry array (fewer if some
                // items had no image), and its string replaces videoUrl.
                JSONArray ret = new JSONArray();
                for(StoryItem data : ip.items) {
                    ret.put(data.toJson());
                }
                ip.videoUrl = ret.toString();
            }
            // The id comes from the uid argument, not from the reels JSON; a failed put is only
            // printed, and the partial object is still stored.
            JSONObject user = new JSONObject();
            try {
                user.put("id", uid);
                user.put("username", ip.username);
                user.put("full_name", TextUtils.isEmpty(ip.fullName) ? "" : ip.fullName);
                user.put("profile_pic_url", ip.profilePicUrl);
            }catch(Exception e) {e.printStackTrace();}
            ip.ownerJson = user.toString();
        } catch (Exception e) {
            // Two events: one per query type, and one that also carries the link.
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_STORY_query_step2_" + queryType+"_fail");
            AnalyticsLogger.logNamedEvent(context, "解析开始", "TYPE_STORY_query_step2_" + queryType+"_fail_"+url);
            // A parse failure returns a blank item whose string fields are all "", without the url
            // set above; status is not set here.
            return fillDefaults(new DownloadItem2());
        }
        // resultId stays "no" when no item passed the filter, for example an empty reels_media, an
        // empty items list, or a downloadId that matches no item. With an empty downloadId and at
        // least one item, both are "" and the insert below runs.
        if (!resultId.equals(downloadId)) {
            if (resultId.equals("no")) {
                // errorCode 1 means no item matched or none was present.
                ip.status = 1;
                return fillDefaults(ip);
            } else {
                return fillDefaults(ip);
            }
        } else {
            // The insert runs only when a matching item was found.
            new DownloadMediaInserter(this.context, fillDefaults(ip), queryType);
            return fillDefaults(ip);
        }
    }

    /**
     * Returns the user id, "-1" for a private account that the viewer does not follow and that
     * belongs to another logged-in user, or "" on any failure.
     */
    public synchronized String parseUserId(String content) {
        // Example: is_private true, followed_by_viewer false, stored username "alice" and profile
        // "bob" give "-1"; the same profile with no stored username, or viewed as "bob", gives its
        // id.
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing graphql object makes this dereference null and return "" through the
            // catch, as does a missing id below.
            JSONObject template = jsonObject.optJSONObject("graphql").optJSONObject("user");
            // A missing is_private counts as private.
            boolean isPrivate = template.optBoolean("is_private", true);
            boolean followedByViewer = template.optBoolean("followed_by_viewer", false);
            String userName = template.optString("username", "");
            // The logged-in user is read from PrefsHelper on every call.
            String userGetName = PrefsHelper.getInstance().getUser(context).getUsername();
            DebugLog.print("0824>>>>>>>is_private="+isPrivate+">>>>followed_by_viewer="+followedByViewer);
            DebugLog.print("0824>>>>>>>userName="+userName +">>>>userGetName="+userGetName);
            if (isPrivate && !followedByViewer
                    && !TextUtils.isEmpty(userGetName) && !userGetName.equals(userName)) {
                return "-1";
            }
            return template.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
