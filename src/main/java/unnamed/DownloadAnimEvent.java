/*
 * Carries the two margins given at construction to the fly-to-history animation; both are final,
 * so an event cannot change after it is built.
 */
package unnamed;

/**
 * Starts the fly-to-history animation from the given margins.
 */
public class DownloadAnimEvent {
    private final int leftMargin;
    private final int topMargin;

    public DownloadAnimEvent(int leftMargin, int topMargin) {
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }
}
