package unnamed;

import java.util.Locale;

/**
 * Links of a supported site that name nothing the app can download.
 */
public class UrlFilter {

    private static final String[] KINDS = {"/p/", "/reel/", "/tv/", "/stories/"};

    /**
     * True unless the link names a post, a reel, an IGTV video, a story or a highlight.
     */
    public static boolean isUnsupported(String url) {
        String lower = url.toLowerCase(Locale.US);
        for (String kind : KINDS) {
            if (lower.contains(kind)) {
                return false;
            }
        }
        return true;
    }
}
