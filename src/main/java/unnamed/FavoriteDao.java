/*
 * Reads, inserts and deletes rows of the favorite table, keyed by user_id, through one shared
 * instance. Every method builds its own StorySaverDbHelper, opens the database, runs one statement
 * and closes the helper and the database in finally. A failure is printed and returned as a
 * neutral result: null from queryFavorite, 0 from insertFavorite, false from deleteFavorite.
 * cursorToBean maps the row that queryFavorite finds back into a FavoriteBean.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

public class FavoriteDao {

  private static FavoriteDao instance;

  private FavoriteDao() {
  }

  public static synchronized FavoriteDao getInstance() {
    if (instance == null) {
      instance = new FavoriteDao();
    }
    return instance;
  }

  /**
   * Returns the first matching row, or null when none matches or the query fails. String.valueOf
   * turns a null userId into the text "null", which is then queried instead of throwing.
   */
  public FavoriteBean queryFavorite(Context context, String userId) {
    SQLiteDatabase database = null;
    Cursor cursor = null;
    SQLiteOpenHelper dbHelper = null;
    FavoriteBean bean = null;
    try {
      dbHelper = new StorySaverDbHelper(context);
      database = dbHelper.getReadableDatabase();
      cursor = database.rawQuery("select * from favorite where user_id = ?",
          new String[]{String.valueOf(userId)});
      if (cursor != null && cursor.moveToNext()) {
        bean = cursorToBean(cursor);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (dbHelper != null) {
        dbHelper.close();
      }
      if (database != null && database.isOpen()) {
        database.close();
      }
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
    return bean;
  }

  /**
   * Opening the database for writing makes SQLiteOpenHelper run any pending create or upgrade
   * step. A failure is sent to AnalyticsLogger with its message instead of being thrown.
   */
  public void openDatabase(Context context) {
    try {
      StorySaverDbHelper dbHelper = new StorySaverDbHelper(context);
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      dbHelper.close();

      if (db != null && db.isOpen()) {
        db.close();
      }
    } catch (Exception e) {
      AnalyticsLogger.logNamedEvent(context, "收藏数据迁移", e.getMessage());
    }
  }

  /**
   * Writes all twelve bean fields and sets the new row id on bean. SQLiteDatabase.insert returns
   * -1 on failure, and that -1 is also set; an exception thrown before the insert leaves the
   * result at 0.
   */
  public long insertFavorite(Context context, FavoriteBean bean) {
    long id = 0;
    SQLiteDatabase database = null;
    SQLiteOpenHelper dbHelper = null;
    try {
      dbHelper = new StorySaverDbHelper(context);
      database = dbHelper.getWritableDatabase();

      ContentValues values = new ContentValues();
      values.put("user_id", bean.getUserId());
      values.put("username", bean.getUsername());
      values.put("full_name", bean.getFullname());
      values.put("profile_url", bean.getProfileUrl());
      values.put("latest_time", bean.getLatestTime());
      values.put("other", bean.getOther());
      values.put("backStr1", bean.getBackStr1());
      values.put("backStr2", bean.getBackStr2());
      values.put("backStr3", bean.getBackStr3());
      values.put("backInt1", bean.getBackInt1());
      values.put("backInt2", bean.getBackInt2());
      values.put("backInt3", bean.getBackInt3());
      id = database.insert("favorite", null, values);
      bean.setId(id);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (dbHelper != null) {
        dbHelper.close();
      }
      if (database != null && database.isOpen()) {
        database.close();
      }
    }
    return id;
  }

  /**
   * True only when at least one row was removed; no match or an exception leaves id at 0.
   */
  public boolean deleteFavorite(Context context, String userId) {
    SQLiteDatabase database = null;
    SQLiteOpenHelper dbHelper = null;
    int id = 0;
    try {
      dbHelper = new StorySaverDbHelper(context);
      database = dbHelper.getWritableDatabase();
      id = database.delete("favorite", "user_id = ?", new String[]{String.valueOf(userId)});

    } catch (Exception ignored) {
      ignored.printStackTrace();
    } finally {
      if (dbHelper != null) {
        dbHelper.close();
      }
      if (database != null && database.isOpen()) {
        database.close();
      }
    }
    return id != 0;
  }

  /**
   * getColumnIndexOrThrow throws IllegalArgumentException for a missing column; queryFavorite
   * catches it and returns null.
   */
  private FavoriteBean cursorToBean(Cursor cursor) {
    FavoriteBean bean = new FavoriteBean();
    bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
    bean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
    bean.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
    bean.setFullname(cursor.getString(cursor.getColumnIndexOrThrow("full_name")));
    bean.setProfileUrl(cursor.getString(cursor.getColumnIndexOrThrow("profile_url")));
    bean.setLatestTime(cursor.getLong(cursor.getColumnIndexOrThrow("latest_time")));
    bean.setOther(cursor.getString(cursor.getColumnIndexOrThrow("other")));
    bean.setBackStr1(cursor.getString(cursor.getColumnIndexOrThrow("backStr1")));
    bean.setBackStr2(cursor.getString(cursor.getColumnIndexOrThrow("backStr2")));
    bean.setBackStr3(cursor.getString(cursor.getColumnIndexOrThrow("backStr3")));
    bean.setBackInt1(cursor.getInt(cursor.getColumnIndexOrThrow("backInt1")));
    bean.setBackInt2(cursor.getInt(cursor.getColumnIndexOrThrow("backInt2")));
    bean.setBackInt3(cursor.getInt(cursor.getColumnIndexOrThrow("backInt3")));
    return bean;
  }
}
