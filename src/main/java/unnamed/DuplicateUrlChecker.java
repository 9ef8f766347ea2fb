package unnamed;

import android.content.Context;
import android.database.Cursor;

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

    /**
     * The link is kept in the record's resLink column (CachedMedia.getPostUrl); its url column
     * holds the media id.
     */
    public boolean isDuplicate(Context context, String url) {
        HistoryDbHelper helper = new HistoryDbHelper(context);
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select 1 from history_info where resLink = ?", new String[]{url})) {
            return cursor.moveToNext();
        } finally {
            helper.close();
        }
    }
}
