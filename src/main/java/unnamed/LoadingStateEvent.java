package unnamed;

/**
 * A loading state: 1 shows the profile tabs' progress view, 2 hides it; 0 is posted when a
 * preview closes.
 */
public class LoadingStateEvent {
    public final int state;

    public LoadingStateEvent(int state) {
        this.state = state;
    }
}
