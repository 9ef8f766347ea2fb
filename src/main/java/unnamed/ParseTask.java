package unnamed;

/**
 * One request to parse a link: the link, where it came from and when it was asked for.
 */
public class ParseTask {
    private String url;
    private int source;
    private long time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
