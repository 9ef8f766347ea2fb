package unnamed;

/**
 * Asks the history list to reload; type 0 is a change of the download history.
 */
public class RefreshEvent {
    public final int type;

    public RefreshEvent() {
        this.type = 0;
    }
}
