/*
 * Carries one story item: an id, an image URL, a taken time held as a double, an int type code, a
 * video URL, a title, the owning OwnerBean and a separate video flag. Setters store values as
 * given, without checks.
 */
package velsatia.storydownloader.instastorysaver.newdatabase.bean;

public class UserStoryBean {
    private String id;
    private String imageUrl;
    private double takenTime;
    private int type;
    private String videoUrl;
    private String title;
    private OwnerBean owner;

    /**
     * isVideo is kept apart from type and videoUrl; setting one never updates the others, so a
     * caller that fills them must keep them consistent itself.
     */
    private boolean isVideo;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public double getTakenTime() {
        return takenTime;
    }

    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public void setTakenTime(double takenTime) {
        this.takenTime = takenTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
