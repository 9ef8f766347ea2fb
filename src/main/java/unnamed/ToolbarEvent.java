package unnamed;

/**
 * Shows (0) or hides (1) the preview's bottom bar when a page is tapped.
 */
public class ToolbarEvent {
    public final int state;

    public ToolbarEvent(int state) {
        this.state = state;
    }
}
