package unnamed;

/**
 * One row of the history table history_info. The columns are kept under their own names; the
 * other names the callers use are read and written through the columns noted on each accessor.
 */
public class CachedMedia {
    private long id;
    private String title;
    private String imgUrl;
    private String videoUrl;
    private int type;
    private long date;
    private String resLink;
    private String url;
    private String hashTags;
    private String backStr1;
    private String backStr2;
    private String backStr3;
    private String backStr4;
    private String backStr5;
    private String backStr6;
    private String backStr7;
    private String backStr8;
    private int backInt1;
    private int backInt2;
    private int backInt3;
    private int backInt4;
    private int backInt5;
    private int backInt6;
    private int backInt7;
    private int backInt8;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getResLink() {
        return resLink;
    }

    public void setResLink(String resLink) {
        this.resLink = resLink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
    }

    public String getBackStr1() {
        return backStr1;
    }

    public void setBackStr1(String backStr1) {
        this.backStr1 = backStr1;
    }

    public String getBackStr2() {
        return backStr2;
    }

    public void setBackStr2(String backStr2) {
        this.backStr2 = backStr2;
    }

    public String getBackStr3() {
        return backStr3;
    }

    public void setBackStr3(String backStr3) {
        this.backStr3 = backStr3;
    }

    public String getBackStr4() {
        return backStr4;
    }

    public void setBackStr4(String backStr4) {
        this.backStr4 = backStr4;
    }

    public String getBackStr5() {
        return backStr5;
    }

    public void setBackStr5(String backStr5) {
        this.backStr5 = backStr5;
    }

    public String getBackStr6() {
        return backStr6;
    }

    public void setBackStr6(String backStr6) {
        this.backStr6 = backStr6;
    }

    public String getBackStr7() {
        return backStr7;
    }

    public void setBackStr7(String backStr7) {
        this.backStr7 = backStr7;
    }

    public String getBackStr8() {
        return backStr8;
    }

    public void setBackStr8(String backStr8) {
        this.backStr8 = backStr8;
    }

    public int getBackInt1() {
        return backInt1;
    }

    public void setBackInt1(int backInt1) {
        this.backInt1 = backInt1;
    }

    public int getBackInt2() {
        return backInt2;
    }

    public void setBackInt2(int backInt2) {
        this.backInt2 = backInt2;
    }

    public int getBackInt3() {
        return backInt3;
    }

    public void setBackInt3(int backInt3) {
        this.backInt3 = backInt3;
    }

    public int getBackInt4() {
        return backInt4;
    }

    public void setBackInt4(int backInt4) {
        this.backInt4 = backInt4;
    }

    public int getBackInt5() {
        return backInt5;
    }

    public void setBackInt5(int backInt5) {
        this.backInt5 = backInt5;
    }

    public int getBackInt6() {
        return backInt6;
    }

    public void setBackInt6(int backInt6) {
        this.backInt6 = backInt6;
    }

    public int getBackInt7() {
        return backInt7;
    }

    public void setBackInt7(int backInt7) {
        this.backInt7 = backInt7;
    }

    public int getBackInt8() {
        return backInt8;
    }

    public void setBackInt8(int backInt8) {
        this.backInt8 = backInt8;
    }

    /** The download state, column backInt1: 1 downloading, 2 downloaded. */
    public int getStatus() {
        return backInt1;
    }

    public void setStatus(int status) {
        this.backInt1 = status;
    }

    /** The image (for a video its cover), column imgUrl. */
    public String getImageUrl() {
        return imgUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.imgUrl = coverUrl;
    }

    /** The video URL, or for type 8 the JSON array of its story items, column videoUrl. */
    public void setMediaUrl(String mediaUrl) {
        this.videoUrl = mediaUrl;
    }

    /** The time the record was made, column date; it also keys updates and deletes. */
    public void setTime(long time) {
        this.date = time;
    }

    public long getUpdateTime() {
        return date;
    }

    /** The link of the post the media came from, column resLink. */
    public String getPostUrl() {
        return resLink;
    }

    public void setPostUrl(String postUrl) {
        this.resLink = postUrl;
    }

    public String getDownloadUrl() {
        return resLink;
    }

    /** The media id the record is looked up by, column url. */
    public String getMediaId() {
        return url;
    }

    public void setMediaId(String mediaId) {
        this.url = mediaId;
    }

    public String getPostId() {
        return url;
    }

    /** The key of the entry in the download_list preferences, the media id. */
    public String getKey() {
        return url;
    }

    /** The file name, column backStr1. */
    public String getFileName() {
        return backStr1;
    }

    public void setFileName(String fileName) {
        this.backStr1 = fileName;
    }

    /** The save folder with its trailing separator, column backStr2. */
    public String getFilePath() {
        return backStr2;
    }

    public void setFilePath(String filePath) {
        this.backStr2 = filePath;
    }

    /** The owner as JSON (username, profile_pic_url), column backStr3. */
    public String getOwnerJson() {
        return backStr3;
    }

    public void setOwnerJson(String ownerJson) {
        this.backStr3 = ownerJson;
    }

    /** Column backStr4. */
    public String getCaption() {
        return backStr4;
    }

    public void setCaption(String caption) {
        this.backStr4 = caption;
    }

    /** Column backStr5. */
    public String getExtra() {
        return backStr5;
    }

    /** The owner's user name, column backStr6. */
    public void setUsername(String username) {
        this.backStr6 = username;
    }

    /** Column backInt2: 1 for a video. */
    public void setVideo(boolean video) {
        this.backInt2 = video ? 1 : 0;
    }
}
