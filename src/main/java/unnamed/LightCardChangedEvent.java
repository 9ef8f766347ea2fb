package unnamed;

/**
 * A tag or highlight was starred or unstarred; name is the tag's name or the highlight's id.
 */
public class LightCardChangedEvent {
    public final int type;
    public final String name;
    public final boolean favorite;

    public LightCardChangedEvent(int type, String name, boolean favorite) {
        this.type = type;
        this.name = name;
        this.favorite = favorite;
    }
}
