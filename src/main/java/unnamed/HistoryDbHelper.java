/*
 * Opens history.db at schema version 1 and creates history_info on first use. The backStr and
 * backInt columns hold extra per-row text and integer values.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the download history table history_info read and written by HistoryDao.
 * backInt1 holds the download status: 1 downloading, 2 downloaded.
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

    public HistoryDbHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids from being reused after deletes. The date column is declared
        // LONG, which SQLite gives numeric affinity.
        db.execSQL("CREATE TABLE history_info (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "title TEXT, " +
                "imgUrl TEXT, " +
                "videoUrl TEXT, " +
                "type INTEGER, " +
                "date LONG, " +
                "resLink TEXT, " +
                "url TEXT, " +
                "hashTags TEXT, " +
                "backStr1 TEXT, " +
                "backStr2 TEXT, " +
                "backStr3 TEXT, " +
                "backStr4 TEXT, " +
                "backStr5 TEXT, " +
                "backStr6 TEXT, " +
                "backStr7 TEXT, " +
                "backStr8 TEXT, " +
                "backInt1 INTEGER, " +
                "backInt2 INTEGER, " +
                "backInt3 INTEGER, " +
                "backInt4 INTEGER, " +
                "backInt5 INTEGER, " +
                "backInt6 INTEGER, " +
                "backInt7 INTEGER, " +
                "backInt8 INTEGER)");
    }

    /**
     * With the version fixed at 1 this is not called; if the version were raised, the existing
     * table would be left as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
