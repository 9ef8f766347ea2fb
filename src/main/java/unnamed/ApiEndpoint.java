package unnamed;

/**
 * The service's data endpoints that RequestFactory builds a request for.
 */
public enum ApiEndpoint {
    FEED_DATA,
    POST_DATA,
    STORY_DATA,
    STORY_USER,
    SEARCH_USER,
    HIGHLIGHT_DATA,
    HIGHLIGHT_COVER_DATA,
    IGTV_DATA,
    IGTV_COVER_DATA,
    FOLLOW_USER,
    USER_INFO
}
