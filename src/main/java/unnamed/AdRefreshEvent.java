package unnamed;

/**
 * Asks the screens that show a native ad to show it again; they act on type 1.
 */
public class AdRefreshEvent {
    public final int type;

    public AdRefreshEvent(int type) {
        this.type = type;
    }
}
