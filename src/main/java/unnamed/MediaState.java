/*
 * Mutable holder for one media item's URL, label, visibility, cached, playing and enabled flags,
 * and an index and total. Every member is a plain getter or setter with no checks and no derived
 * values.
 */
package unnamed;

public class MediaState {

    /**
     * Starts as an empty string rather than null, and no method here assigns it, so getLabel never
     * returns null.
     */
    private String label = "";
    private String url;
    private boolean visible;
    private boolean cached;
    private boolean playing;
    private boolean enabled;

    private int index, total;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getIndex() {
        return index;
    }
}
