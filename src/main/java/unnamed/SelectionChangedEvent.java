package unnamed;

/**
 * Tells the profile tab of the given index to leave select mode.
 */
public class SelectionChangedEvent {
    private final int type;

    public SelectionChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
