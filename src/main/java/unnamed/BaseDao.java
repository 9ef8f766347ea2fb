package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the data access classes: releases what one call opened.
 */
public class BaseDao {

    /**
     * Closes the helper, then the database if it is still open, then the cursor. Any of them may be
     * null.
     */
    protected void close(SQLiteOpenHelper dbHelper, SQLiteDatabase db, Cursor cursor) {
        if (dbHelper != null) {
            dbHelper.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
