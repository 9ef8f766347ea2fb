package unnamed;

/**
 * The profile menu's action for the posts tab: download every post, or enter select mode.
 */
public class FeedSelectAllEvent {
    private final boolean downloadAll;

    public FeedSelectAllEvent(boolean downloadAll) {
        this.downloadAll = downloadAll;
    }

    public boolean isDownloadAll() {
        return downloadAll;
    }
}
