package unnamed;

/**
 * Asks a list to redraw; the home tab acts on type 1.
 */
public class ListUpdateEvent {
    public final int type;

    public ListUpdateEvent(int type) {
        this.type = type;
    }
}
