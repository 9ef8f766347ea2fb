package unnamed;

/**
 * Asks the main screen to fetch the current account again. type names the sender: 1 feed pull,
 * 2 home pull, 3 follows pull, 4 main screen start.
 */
public class RefreshUserInfoEvent {
    public final int type;
    public final boolean refreshUserInfo;

    public RefreshUserInfoEvent(int type, boolean refreshUserInfo) {
        this.type = type;
        this.refreshUserInfo = refreshUserInfo;
    }
}
