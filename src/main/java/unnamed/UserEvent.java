package unnamed;

/**
 * Carries a user's account data to the profile's story tab.
 */
public class UserEvent {
    private final FeedOwner user;

    public UserEvent(FeedOwner user) {
        this.user = user;
    }

    public FeedOwner getUser() {
        return user;
    }
}
