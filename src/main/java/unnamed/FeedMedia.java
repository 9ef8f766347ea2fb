/*
 * Holds one media entry's type, its two URLs and its size through plain getters and setters.
 * Nothing is validated, and width and height stay 0 until set.
 */
package unnamed;

/**
 * One image or video of a FeedItem.
 */
public class FeedMedia {

    /**
     * Set apart from the owning FeedItem's type; this class does not keep the two in step.
     */
    private MediaType type;
    private String url;
    private String thumbnailUrl;
    private int width;
    private int height;

    public MediaType getType() {
        return type;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
