package unnamed;

/**
 * Posted when a download's history row has been stored.
 */
public class DownloadStateEvent {
    public final CachedMedia media;

    public DownloadStateEvent(CachedMedia media) {
        this.media = media;
    }
}
