package unnamed;

/**
 * A pull to refresh on a main screen tab, or the main screen's start: the main screen fetches the
 * current account again when refreshUserInfo is set. type names the sender: 1 feed pull (the home
 * tab redraws), 2 home pull, 3 follows pull (the feed tab redraws), 4 main screen start.
 */
public class RefreshUserInfoEvent {
    public final int type;
    public final boolean refreshUserInfo;

    public RefreshUserInfoEvent(int type, boolean refreshUserInfo) {
        this.type = type;
        this.refreshUserInfo = refreshUserInfo;
    }
}
