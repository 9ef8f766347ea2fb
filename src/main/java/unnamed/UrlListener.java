package unnamed;

/**
 * A screen that parses the links UrlManager dispatches.
 */
public interface UrlListener {
    void onUrl(UrlEvent event);
}
