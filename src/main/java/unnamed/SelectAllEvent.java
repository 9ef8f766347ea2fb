package unnamed;

/**
 * The profile menu's action for the IGTV tab: download every video, or enter select mode.
 */
public class SelectAllEvent {
    private final boolean download;

    public SelectAllEvent(boolean download) {
        this.download = download;
    }

    public boolean isDownload() {
        return download;
    }
}
