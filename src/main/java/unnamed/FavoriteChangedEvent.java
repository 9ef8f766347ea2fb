package unnamed;

/**
 * A user starred or unstarred. type names the sending page (0 favourite users, 1 search, 2
 * follows, 3 home), so that page can skip its own event.
 */
public class FavoriteChangedEvent {
    public final int type;
    public final String username;
    public final boolean favorite;

    public FavoriteChangedEvent(int type, String username, boolean favorite) {
        this.type = type;
        this.username = username;
        this.favorite = favorite;
    }
}
