package unnamed;

/**
 * A list request's state for one tab. type 1 home, 2 follows; state 0 loading, 1 done, 2 list
 * ready, 4 invalid login, 5 other error, 6 parse error, 9 rate limited.
 */
public class TabLoadingStateEvent {
    public final int type;
    public final int state;

    public TabLoadingStateEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }
}
