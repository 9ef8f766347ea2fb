package unnamed;

/**
 * Posted when a requested item is already downloaded (or null), to show the saved snackbar.
 */
public class HistoryDownloadEvent {
    private final DownloadItem result;

    public HistoryDownloadEvent(DownloadItem result) {
        this.result = result;
    }

    public DownloadItem getResult() {
        return result;
    }
}
