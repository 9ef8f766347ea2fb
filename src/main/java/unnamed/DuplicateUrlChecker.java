package unnamed;

import android.content.Context;

/**
 * Tells whether a link was downloaded already: the history holds a record for it.
 */
public class DuplicateUrlChecker {
    private static DuplicateUrlChecker instance;

    private DuplicateUrlChecker() {
    }

    public static synchronized DuplicateUrlChecker getInstance() {
        if (instance == null) {
            instance = new DuplicateUrlChecker();
        }
        return instance;
    }

    public boolean isDuplicate(Context context, String url) {
        return DbManager.getInstance().hasRecord(context, url);
    }
}
