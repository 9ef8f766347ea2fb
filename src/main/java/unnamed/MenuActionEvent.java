package unnamed;

/**
 * Posted when a profile tab is selected; action is the tab's index.
 */
public class MenuActionEvent {
    public static final int FEED = 0;
    public static final int STORY = 1;
    public static final int IGTV = 2;

    public final int action;

    public MenuActionEvent(int action) {
        this.action = action;
    }
}
