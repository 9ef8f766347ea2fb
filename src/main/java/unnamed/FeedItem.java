/*
 * A plain mutable holder filled by setters and read by getters. No field is checked or derived, so
 * id, shortcode, type, owner, media and caption stay null, and takenAt and likeCount stay 0, until
 * set.
 */
package unnamed;

import java.util.List;

/**
 * A story, highlight item or post with its media.
 */
public class FeedItem {

    private String id;
    private String shortcode;
    private long takenAt;
    /**
     * Names the kind of item (story, highlight or feed, as image, video or sidecar); nothing here
     * checks it against media.
     */
    private FeedItemType type;
    private FeedOwner owner;
    /**
     * setMedia stores the list reference as passed, so later changes to the caller's list show in
     * getMedia.
     */
    private List<FeedMedia> media;
    private String caption;
    private int likeCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public long getTakenAt() {
        return takenAt;
    }

    public void setTakenAt(long takenAt) {
        this.takenAt = takenAt;
    }

    public FeedItemType getType() {
        return type;
    }

    public void setType(FeedItemType type) {
        this.type = type;
    }

    public FeedOwner getOwner() {
        return owner;
    }

    public void setOwner(FeedOwner owner) {
        this.owner = owner;
    }

    public List<FeedMedia> getMedia() {
        return media;
    }

    public void setMedia(List<FeedMedia> media) {
        this.media = media;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
