package unnamed;

/**
 * Asks for a list reload: type 0 the download history, type 1 the feed (posted on a pull).
 */
public class RefreshEvent {
    public final int type;
    public final boolean refreshing;

    public RefreshEvent() {
        this(0, false);
    }

    public RefreshEvent(int type, boolean refreshing) {
        this.type = type;
        this.refreshing = refreshing;
    }
}
