package unnamed;

/**
 * Asks the feed tab to redraw its list; it acts on a == 3.
 */
public class FeedRefreshEvent {
    public final int a;

    public FeedRefreshEvent(int a) {
        this.a = a;
    }
}
