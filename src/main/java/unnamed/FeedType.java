package unnamed;

/**
 * The link of one endpoint and the answer shape it returns: the web (GraphQL) shape or the private
 * API shape. API links are relative to the base URL; web links are absolute.
 */
public class FeedType {

    private final String link;
    private final boolean graph;

    public FeedType(String link, boolean graph) {
        this.link = link;
        this.graph = graph;
    }

    public String getUrl(String baseUrl) {
        return graph ? link : baseUrl + link;
    }

    public boolean isGraph() {
        return graph;
    }
}
