package unnamed;

import android.content.Context;

/**
 * The checks ParseManager runs on a link before handing it on.
 */
public interface UrlChecker {
    boolean isHttpUrl(String url);

    boolean isAllowed(Context context, String url);

    int getPriority(Context context, String url);

    boolean needsConfirm(Context context, String url);

    /**
     * @return true when the link was handled already, so it is not parsed again
     */
    boolean handleDuplicate(Context context, String url);
}
