package unnamed;

/**
 * Posted when the posts request came back with an empty body: the profile's content is not
 * available, and each tab shows its own view for that.
 */
public class DataLoadedEvent {
}
