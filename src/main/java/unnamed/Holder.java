package unnamed;

/**
 * Carries the logged-in account after its profile picture changed.
 */
public class Holder {
    public final Account value;

    public Holder(Account value) {
        this.value = value;
    }
}
