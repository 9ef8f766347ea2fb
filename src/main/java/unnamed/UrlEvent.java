package unnamed;

/**
 * A link to parse, handed from ParseManager through the UrlHandler to the UrlListeners. type is
 * the source of the link (ParseTask.setSource).
 */
public class UrlEvent {
    private final String url;
    private final int type;

    public UrlEvent(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
