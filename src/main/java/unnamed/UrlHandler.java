package unnamed;

import android.content.Context;

/**
 * Receives each link that ParseManager let through.
 */
public abstract class UrlHandler {
    public abstract void handleUrl(Context context, UrlEvent event);
}
