package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

/**
 * One media item to preview or download: an image, a video (imageUrl is then its cover) or a
 * carousel of story items. Screens pass lists of these to the preview as "previewSelectList".
 */
public class DownloadItem2 implements Serializable {
    /** The media id, the key of its history row and of its download_list entry. */
    public String id;
    /** The link of the post the item was read from. */
    public String url;
    public String imageUrl;
    /** The video URL; for a carousel the JSON array of its story items. */
    public String videoUrl;
    /** The story items of a carousel. */
    public ArrayList<StoryItem> items = new ArrayList<>();
    public String title;
    public String hashtags;
    /** The owner as JSON (id, username, profile_pic_url). */
    public String ownerJson;
    public String username;
    public String fullName;
    public String profilePicUrl;
    public String appLink;
    public double takenTime;
    /** Result of a parse: 1 when the requested item was not found. */
    public int status;
    /** The save folder with its trailing separator, set when the download is prepared. */
    public String savePath;
    public String fileName;

    /**
     * 8 for a carousel, 1 for a video, 0 for an image.
     */
    public int getType() {
        if (items != null && items.size() > 0) {
            return 8;
        }
        return TextUtils.isEmpty(videoUrl) ? 0 : 1;
    }

    public boolean isVideo() {
        return getType() == 1;
    }

    /**
     * The image, or for a carousel without one the first story item's image.
     */
    public String resolveCoverUrl() {
        if (TextUtils.isEmpty(imageUrl) && items != null && items.size() > 0) {
            return items.get(0).getImageUrl();
        }
        return imageUrl;
    }

    /**
     * Where the image is saved; a video's cover is named from its URL.
     */
    public String getImagePath(Context context) {
        return MediaShareUtils.getImagePath(context, imageUrl, isVideo() ? "" : fileName, savePath);
    }

    public String getVideoPath(Context context) {
        return MediaShareUtils.getVideoPath(context, videoUrl, fileName, savePath);
    }
}
