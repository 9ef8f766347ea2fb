package unnamed;

/**
 * Posted by a profile tab when it enters or leaves select mode; tab is its index (0 posts,
 * 1 story, 2 IGTV).
 */
public class SelectModeEvent {
    private final int tab;
    private final boolean selectMode;

    public SelectModeEvent(int tab, boolean selectMode) {
        this.tab = tab;
        this.selectMode = selectMode;
    }

    public int getTab() {
        return tab;
    }

    public boolean isSelectMode() {
        return selectMode;
    }
}
