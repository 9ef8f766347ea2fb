/*
 * Holds one story entry: an image URL, an optional video URL, a file name and path, and a video
 * flag. readJson and toJson use the same keys, so reading back a toJson result restores the
 * fields, except that a null filePath comes back as an empty string. readDisplayJson reads a
 * different shape keyed by display_url and fills only the URLs and the flag. The resolve methods
 * pass these fields to MediaShareUtils to get local file paths.
 */
package unnamed;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

public class StoryItem implements Serializable {
    private String imageUrl = "";
    private String videoUrl = "";
    private String fileName = "";
    /**
     * Unlike the other strings, filePath starts as null until it is set; readJson sets it to an
     * empty string when file_path is absent.
     */
    private String filePath;
    private boolean isVideo;

    public void readJson(JSONObject jsonObject) {
        setImageUrl(jsonObject.optString("image_url", ""));
        setVideo(jsonObject.optBoolean("is_video", false));
        setVideoUrl(jsonObject.optString("video_url", ""));
        setFileName(jsonObject.optString("file_name", ""));
        setFilePath(jsonObject.optString("file_path", ""));
    }

    public String resolveVideoPath(Context context) {
        return MediaShareUtils.getVideoPath(context, getVideoUrl(), getFileName(), filePath);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_url", getImageUrl());
            jsonObject.put("is_video", isVideo());
            jsonObject.put("video_url", getVideoUrl());
            jsonObject.put("file_name", getFileName());
            // When filePath is null, JSONObject.put removes the file_path key instead of storing a
            // null.
            jsonObject.put("file_path", getFilePath());
        } catch (JSONException e) {
            // The catch only prints, and the object is returned with whatever keys were put before
            // the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void readDisplayJson(Context context, JSONObject jsonObject) {
        setImageUrl(jsonObject.optString("display_url", ""));
        setVideo(jsonObject.optBoolean("is_video", false));
        // video_url is read only for videos. Otherwise videoUrl keeps its previous value, as
        // fileName and filePath always do here.
        if (isVideo()) {
            setVideoUrl(jsonObject.optString("video_url", ""));
        }
    }

    public String resolveImagePath(Context context) {
        if (isVideo()) {
            // For videos the image path is resolved with an empty file name instead of fileName.
            return MediaShareUtils.getImagePath(context, getImageUrl(), "", filePath);
        } else {
            return MediaShareUtils.getImagePath(context, getImageUrl(), getFileName(), filePath);
        }
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
