package unnamed;

/**
 * What a request needs from the factory that made it: the base URL of the private API, to which
 * the relative links of a FeedType are appended.
 */
public class ParseCallback {

    private final String baseUrl;

    public ParseCallback(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
