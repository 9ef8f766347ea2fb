package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A history record as the history list, the preview and the share and delete actions read it,
 * built from its row by MediaUtils.buildFileInfo.
 */
public class DownloadItem implements Serializable {
    /** The history row id. */
    private long id;
    /** The media id, the key of the download_list entry. */
    private String key;
    /** 0 image, 1 video, 8 story items; other types are files of other kinds. */
    private int type;
    /** The download state of the row: 1 downloading, 2 downloaded. */
    private int state;
    /** 1000 marks an ad row in the history list. */
    private int status;
    private String fileName;
    /** The absolute path of the file. */
    private String filePath;
    /** The save folder prefix (with its trailing separator) the files were saved under. */
    private String suffix;
    private long fileSize;
    private String downloadUrl;
    private String imageUrl;
    private String videoUrl;
    private String caption;
    private String postUrl;
    private String title;
    /** The time the record was made; it keys its history row. */
    private long date;
    private long updateTime;
    private String ownerJson;
    private String extra;
    private String userName;
    private String avatarUrl;
    /** The story items of a type 8 record. */
    public ArrayList<StoryItem> items = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getOwnerJson() {
        return ownerJson;
    }

    public void setOwnerJson(String ownerJson) {
        this.ownerJson = ownerJson;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
