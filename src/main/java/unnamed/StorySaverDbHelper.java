/*
 * Owns the app's SQLite database at version 3, with favorite, tag and light tables that share a
 * block of spare backStr and backInt columns. On first creation it builds all three tables, copies
 * checked favorites from the older storage into favorite, and records in the app config that the
 * database was updated. onUpgrade adds the tables that older versions lack by falling through its
 * cases. The context is kept so onCreate can read the old storage and save the config.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

public class StorySaverDbHelper extends SQLiteOpenHelper {

    private Context context;

    public StorySaverDbHelper(Context context) {
        // Version 3 must match onUpgrade. Opening a version 1 or 2 file runs onUpgrade, and a
        // fresh install runs onCreate.
        super(context, "STORY_SAVER_DB.db", null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "user_id TEXT," +
                "username TEXT," +
                "full_name TEXT," +
                "profile_url TEXT," +
                "latest_time LONG," +
                "other TEXT," +
                "backStr1 TEXT," +
                "backStr2 TEXT," +
                "backStr3 TEXT," +
                "backInt1 INTEGER," +
                "backInt2 INTEGER," +
                "backInt3 INTEGER)");

        // tag_name is UNIQUE, so a second tag with the same name is rejected by plain inserts.
        db.execSQL("CREATE TABLE tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tag_id TEXT, " +
                "tag_name TEXT UNIQUE, " +
                "tag_avatar TEXT," +
                "other TEXT, " +
                "backStr1 TEXT, " +
                "backStr2 TEXT, " +
                "backStr3 TEXT, " +
                "backInt1 INTEGER, " +
                "backInt2 INTEGER, " +
                "backInt3 INTEGER)");

        // light_id is UNIQUE, so each light can appear only once.
        db.execSQL("CREATE TABLE light (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "light_id TEXT UNIQUE, " +
                "light_name TEXT, " +
                "light_avatar TEXT, " +
                "light_user TEXT," +
                "other TEXT, " +
                "backStr1 TEXT, " +
                "backStr2 TEXT, " +
                "backStr3 TEXT, " +
                "backInt1 INTEGER, " +
                "backInt2 INTEGER, " +
                "backInt3 INTEGER)");

        // Migrate checked favorites from the old storage into the new table
        try {
            // Migration runs inside onCreate's transaction, so the inserted rows commit along with
            // the new tables.
            List<OldFavoriteBean> favoriteBeans = UserDao.getInstance().loadAll(context);
            for (OldFavoriteBean bean : favoriteBeans) {
                // Only beans whose checked value is exactly 1 are migrated.
                if (bean.isChecked() == 1) {
                    JSONObject userObj;
                    try {
                        userObj = new JSONObject(bean.getUserJson()).getJSONObject("node")
                                .getJSONObject("user");
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    String userId = userObj.optString("id", "");
                    // A user object without an id, or with an empty one, is skipped instead of
                    // inserted.
                    if (!TextUtils.isEmpty(userId)) {
                        db.execSQL("INSERT INTO favorite (user_id, username, full_name, profile_url, latest_time) " +
                                        "VALUES (?, ?, ?, ?, ?)",
                                new Object[]{
                                        userId,
                                        bean.getUsername(),
                                        bean.getUsername(),
                                        userObj.optString("profile_pic_url", ""),
                                        bean.getTimestamp()
                                });
                    }
                }
            }
        } catch (Exception e) {
            // Migration errors are caught so the tables created above still commit. A failure
            // stops the remaining rows, but rows already inserted stay. A favorite with unreadable
            // user JSON is skipped and the loop goes on.
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // The updated flag is set and saved even when the migration failed partway.
        StorySaverConfig.getInstance(context).setDatabaseIsUpdate(true);
        StorySaverConfig.getInstance(context).save(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without break, the cases fall through: from version 1 both tag and light are created,
        // and from version 2 only light. Any other old version changes nothing.
        switch (oldVersion) {
            case 1:
                db.execSQL("CREATE TABLE tag (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "tag_id TEXT, " +
                        "tag_name TEXT UNIQUE, " +
                        "tag_avatar TEXT," +
                        "other TEXT, " +
                        "backStr1 TEXT, " +
                        "backStr2 TEXT, " +
                        "backStr3 TEXT, " +
                        "backInt1 INTEGER, " +
                        "backInt2 INTEGER, " +
                        "backInt3 INTEGER)");
            case 2:
                db.execSQL("CREATE TABLE light (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "light_id TEXT UNIQUE, " +
                        "light_name TEXT, " +
                        "light_avatar TEXT, " +
                        "light_user TEXT," +
                        "other TEXT, " +
                        "backStr1 TEXT, " +
                        "backStr2 TEXT, " +
                        "backStr3 TEXT, " +
                        "backInt1 INTEGER, " +
                        "backInt2 INTEGER, " +
                        "backInt3 INTEGER)");
                break;
            default:
                break;
        }
    }
}
