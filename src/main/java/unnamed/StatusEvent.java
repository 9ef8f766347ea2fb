package unnamed;

/**
 * The outcome of a link parse that found nothing to download, shown by the history screen as a
 * toast: 1 media not found (a deleted highlight), 2 network error, 3 no data read, 4 content
 * deleted (HTTP 500).
 */
public class StatusEvent {
    public final int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
