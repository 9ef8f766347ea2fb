/*
 * Stores and reads three kinds of records (tags, favorite users and light cards), each in its own
 * table, through the one shared instance from getInstance. Each table has the same four
 * operations: insert maps a bean's getters onto columns, delete removes rows matching one key
 * column, find returns the first matching row, and getAll returns every row. The private
 * fromCursor helpers turn the cursor's current row back into a bean. Failures are caught rather
 * than thrown, so callers see false, null or a shorter list.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

/**
 * Singleton data access for the tag, favorite and light tables. Every method opens its own
 * StorySaverDbHelper and hands it to close in finally, so no connection outlives a call.
 */
public class DatabaseManager extends BaseDao {
    /**
     * Created lazily on the first getInstance call and then reused; the class keeps no other
     * state, so one instance serves every caller.
     */
    private static DatabaseManager instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private DatabaseManager() {}

    public static DatabaseManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    // 标签操作
    public boolean insertTag(Context context, TagBean tagBean) {
        // Helper and database start as null so the finally block can still pass them to close when
        // construction or opening throws first.
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("tag_id", tagBean.getId());
            values.put("tag_name", tagBean.getName());
            values.put("tag_avatar", tagBean.getAvatar());
            // SQLiteDatabase.insert reports a failed insert, such as a constraint violation, as -1
            // instead of throwing, so that case and a caught exception both give false.
            long result = db.insert("tag", null, values);
            return result != -1;
        } catch (Exception e) {
            // Unlike the delete and query methods, this path drops the exception without printing
            // it.
            return false;
        } finally {
            close(dbHelper, db, null);
        }
    }

    public boolean deleteTag(Context context, String tagName) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getWritableDatabase();
            String whereClause = "tag_name = ?";
            int result = db.delete("tag", whereClause, new String[]{tagName});
            // True only when exactly one row was removed. No match gives 0 and false, and if two
            // rows share the name both are deleted but the call still returns false.
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(dbHelper, db, null);
        }
    }

    public TagBean findTagByName(Context context, String tagName) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        TagBean tagBean = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM tag" + 
                         " WHERE tag_name = ?";
            cursor = db.rawQuery(sql, new String[]{tagName});
            // Only the first matching row is read; later rows with the same name are ignored, and
            // no match leaves tagBean null.
            if (cursor != null && cursor.moveToNext()) {
                tagBean = tagFromCursor(cursor);
            }
            return tagBean;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers cannot tell this null apart from a name that was not found.
            return null;
        } finally {
            close(dbHelper, db, cursor);
        }
    }

    public ArrayList<TagBean> getAllTags(Context context) {
        ArrayList<TagBean> tags = new ArrayList<>();
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM tag", null);
            if (cursor != null) {
                // Rows are added as they are read, so an exception mid-loop leaves the rows
                // already read in the list returned below.
                while (cursor.moveToNext()) {
                    tags.add(tagFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(dbHelper, db, cursor);
        }
        // Never null: an empty table or an early failure gives an empty list.
        return tags;
    }

    /**
     * Reads the row the cursor currently points at without moving it. getColumnIndexOrThrow turns
     * a missing column into an exception, which the calling method catches.
     */
    private TagBean tagFromCursor(Cursor cursor) {
        TagBean tagBean = new TagBean();
        tagBean.setId(cursor.getString(cursor.getColumnIndexOrThrow("tag_id")));
        tagBean.setName(cursor.getString(cursor.getColumnIndexOrThrow("tag_name")));
        tagBean.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("tag_avatar")));
        return tagBean;
    }

    // 收藏操作
    public boolean insertFavorite(Context context, FavoriteBean favoriteBean) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("user_id", favoriteBean.getUserId());
            values.put("username", favoriteBean.getUsername());
            values.put("full_name", favoriteBean.getFullname());
            values.put("profile_url", favoriteBean.getProfileUrl());
            // Stored as a Long so that favoriteFromCursor can read it back with getLong.
            values.put("latest_time", Long.valueOf(favoriteBean.getLatestTime()));
            long result = db.insert("favorite", null, values);
            return result != -1;
        } catch (Exception e) {
            return false;
        } finally {
            close(dbHelper, db, null);
        }
    }

    /**
     * Keyed on user_id, the same column findFavoriteByUserId searches.
     */
    public boolean deleteFavorite(Context context, String userId) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getWritableDatabase();
            String whereClause = "user_id = ?";
            int result = db.delete("favorite", whereClause, new String[]{userId});
            // Same exactly-one rule as deleteTag: duplicate user_id rows are all removed but the
            // call reports false.
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(dbHelper, db, null);
        }
    }

    public FavoriteBean findFavoriteByUserId(Context context, String userId) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        FavoriteBean favoriteBean = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM favorite" + 
                         " WHERE user_id = ?";
            cursor = db.rawQuery(sql, new String[]{userId});
            // The first row wins when user_id repeats; no match returns null.
            if (cursor != null && cursor.moveToNext()) {
                favoriteBean = favoriteFromCursor(cursor);
            }
            return favoriteBean;
        } catch (Exception e) {
            e.printStackTrace();
            // As with tags, a query failure and a missing user both come back as null.
            return null;
        } finally {
            close(dbHelper, db, cursor);
        }
    }

    public ArrayList<FavoriteBean> getAllFavorites(Context context) {
        ArrayList<FavoriteBean> favorites = new ArrayList<>();
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM favorite", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    favorites.add(favoriteFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(dbHelper, db, cursor);
        }
        // Empty rather than null when there are no favorites or the query fails before any row is
        // read.
        return favorites;
    }

    private FavoriteBean favoriteFromCursor(Cursor cursor) {
        FavoriteBean favoriteBean = new FavoriteBean();
        favoriteBean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
        favoriteBean.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        favoriteBean.setFullname(cursor.getString(cursor.getColumnIndexOrThrow("full_name")));
        favoriteBean.setProfileUrl(cursor.getString(cursor.getColumnIndexOrThrow("profile_url")));
        // latest_time is the only column read as a number; every other column here is read as a
        // string.
        favoriteBean.setLatestTime(cursor.getLong(cursor.getColumnIndexOrThrow("latest_time")));
        return favoriteBean;
    }

    // 卡片操作
    public boolean insertLight(Context context, LightCardBean lightBean) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("light_id", lightBean.getId());
            // Bean names and column names differ here: the title goes into light_name and the card
            // URL into light_avatar. lightFromCursor reverses this same mapping, so the two must
            // change together.
            values.put("light_name", lightBean.getTitle());
            values.put("light_avatar", lightBean.getCardUrl());
            values.put("light_user", lightBean.getUser());
            long result = db.insert("light", null, values);
            return result != -1;
        } catch (Exception e) {
            return false;
        } finally {
            close(dbHelper, db, null);
        }
    }

    public boolean deleteLight(Context context, String lightId) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getWritableDatabase();
            String whereClause = "light_id = ?";
            int result = db.delete("light", whereClause, new String[]{lightId});
            // Returns true only when exactly one row was deleted, as the other delete methods do.
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(dbHelper, db, null);
        }
    }

    public LightCardBean findLightById(Context context, String lightId) {
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        LightCardBean lightBean = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM light" + 
                         " WHERE light_id = ?";
            cursor = db.rawQuery(sql, new String[]{lightId});
            // Only the first row with this light_id is turned into a bean.
            if (cursor != null && cursor.moveToNext()) {
                lightBean = lightFromCursor(cursor);
            }
            return lightBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(dbHelper, db, cursor);
        }
    }

    public ArrayList<LightCardBean> getAllLights(Context context) {
        ArrayList<LightCardBean> lights = new ArrayList<>();
        StorySaverDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            dbHelper = new StorySaverDbHelper(context);
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM light", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    lights.add(lightFromCursor(cursor));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(dbHelper, db, cursor);
        }
        // Empty rather than null when the table is empty or the query fails before any row is
        // read.
        return lights;
    }

    /**
     * Must mirror insertLight's column mapping. Each column name must exist in the light table, or
     * getColumnIndexOrThrow throws.
     */
    private LightCardBean lightFromCursor(Cursor cursor) {
        LightCardBean lightBean = new LightCardBean();
        lightBean.setId(cursor.getString(cursor.getColumnIndexOrThrow("light_id")));
        lightBean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("light_name")));
        lightBean.setCardUrl(cursor.getString(cursor.getColumnIndexOrThrow("light_avatar")));
        lightBean.setUser(cursor.getString(cursor.getColumnIndexOrThrow("light_user")));
        return lightBean;
    }
}
