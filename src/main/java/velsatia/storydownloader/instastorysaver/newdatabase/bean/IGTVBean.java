/*
 * A plain mutable holder with one getter and one setter per field and no checks; a new instance
 * has null strings, a takenTime of 0 and no owner until these are set.
 */
package velsatia.storydownloader.instastorysaver.newdatabase.bean;

/**
 * An IGTV video. videoUrl and owner stay null until the detail page has been read.
 */
public class IGTVBean {
    private String id;
    private String shortCode;
    private String title;
    private String imageUrl;
    private String videoUrl;
    /**
     * Stored as a double exactly as the setter receives it; nothing here fixes its unit.
     */
    private double takenTime;
    /**
     * Held by reference with no copy, so changes made to the OwnerBean after setOwner show through
     * this bean.
     */
    private OwnerBean owner;

    public String getId() {
        return id;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public double getTakenTime() {
        return takenTime;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTakenTime(double takenTime) {
        this.takenTime = takenTime;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }
}
