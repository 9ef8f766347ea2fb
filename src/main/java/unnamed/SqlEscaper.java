package unnamed;

import android.content.Context;

/**
 * Text made safe for where it goes: a value inside a quoted SQL literal, a post link as the link
 * of its JSON page.
 */
public class SqlEscaper {

    /**
     * Doubles each single quote, as SQL wants inside '...'.
     */
    public static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The post link without its query and fragment, ending in "/?__a=1": the page of the post as
     * JSON. "https://www.instagram.com/p/abc?igshid=x" gives "https://www.instagram.com/p/abc/?__a=1".
     */
    public static String escape(Context context, String link) {
        String url = link;
        int cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('#');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url + "?__a=1";
    }
}
