/*
 * Stores and looks up CachedMedia records in the history_info table through HistoryDbHelper. Every
 * public instance method opens a new helper and database, runs one statement, and closes them in a
 * finally block, so no connection outlives a call. A failure prints its stack trace, and the
 * method then returns its default: 0 for insert, null for lookups, a possibly partial list for
 * listings, and false for delete and update. Callers share one instance from getInstance, and
 * because the instance methods are synchronized on it, calls run one at a time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

public class HistoryDao {

    private static HistoryDao instance;

    private HistoryDao() {
    }

    /**
     * Synchronized on the class, so two threads making the first call cannot create two instances.
     */
    public static synchronized HistoryDao getInstance() {
        if (instance == null) {
            instance = new HistoryDao();
        }
        return instance;
    }

    /**
     * 插入数据
     */
    public synchronized long insert(Context context, CachedMedia media) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        // Stays 0 if anything throws before the insert runs; SQLiteDatabase.insert itself returns
        // -1 when the row cannot be inserted.
        long rowIds = 0L;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getWritableDatabase();
            // Every column that readItem reads is written here except id; the media's id is set
            // from the returned row id instead.
            ContentValues cValue = new ContentValues();
            cValue.put("title", media.getTitle());
            cValue.put("imgUrl", media.getImgUrl());
            cValue.put("videoUrl", media.getVideoUrl());
            cValue.put("type", media.getType());
            cValue.put("date", media.getDate());
            cValue.put("resLink", media.getResLink());
            cValue.put("url", media.getUrl());
            cValue.put("hashTags", media.getHashTags());
            cValue.put("backStr1", media.getBackStr1());
            cValue.put("backStr2", media.getBackStr2());
            cValue.put("backStr3", media.getBackStr3());
            cValue.put("backStr4", media.getBackStr4());
            cValue.put("backStr5", media.getBackStr5());
            cValue.put("backStr6", media.getBackStr6());
            cValue.put("backStr7", media.getBackStr7());
            cValue.put("backStr8", media.getBackStr8());
            cValue.put("backInt1", media.getBackInt1());
            cValue.put("backInt2", media.getBackInt2());
            cValue.put("backInt3", media.getBackInt3());
            cValue.put("backInt4", media.getBackInt4());
            cValue.put("backInt5", media.getBackInt5());
            cValue.put("backInt6", media.getBackInt6());
            cValue.put("backInt7", media.getBackInt7());
            cValue.put("backInt8", media.getBackInt8());
            //调用insert方法，插入数据
            rowIds = db.insert("history_info", null, cValue);
            // The caller's object is changed in place, so after a failed insert its id becomes -1.
            media.setId(rowIds);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
        return rowIds;
    }

    /**
     * 按 url 查询记录
     */
    public synchronized CachedMedia findByRawUrl(Context context, String url) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CachedMedia media = null;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getReadableDatabase();
            String sql = "select * from history_info where url = ?";
            // The url is bound as an argument and must match exactly. If several rows match, only
            // the first row the cursor yields is returned, because the query has no ORDER BY.
            cursor = db.rawQuery(sql, new String[]{url});
            // On a new cursor, moveToNext moves to the first row and returns false when nothing
            // matched, which leaves media null.
            if (cursor != null && cursor.moveToNext()) {
                media = readItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return media;
    }

    /**
     * 参数为查询条件；带 utm_source 或 igshid 的链接改为 like 匹配
     */
    public synchronized CachedMedia findByCondition(Context context, String originSql) {
        // originSql is a whole WHERE condition, not a URL. When it contains ?utm_source or
        // ?igshid=, the quoted URL inside it is cut out and the condition becomes a LIKE pattern,
        // so stored links that differ only from that point on still match.
        try {
            if (!TextUtils.isEmpty(originSql) && originSql.contains("?utm_source")) {
                // Takes the text between the first single quote and ?utm_source. Example: url =
                // 'a/p/x/?utm_source=y' gives a/p/x/, and the condition becomes url like followed
                // by the escaped a/p/x/ and %.
                String url = originSql.substring(originSql.indexOf('\'') + 1, originSql.indexOf("?utm_source"));
                url = SqlEscaper.escape(url);
                originSql = "url like '" + url + "%'";
            } else if (!TextUtils.isEmpty(originSql) && originSql.contains("?igshid=")) {
                // Story links keep their story_media_id part, so the pattern has to match both the
                // start and the end of the link.
                if (originSql.contains("story_media_id=")) {
                    String url;
                    // Example: url = 'a/s/?igshid=k&story_media_id=9' gives url a/s/ and param
                    // story_media_id=9, which ends before the closing quote. After escaping, the
                    // condition becomes url like 'a/s/%story_media_id=9'.
                    url = originSql.substring(originSql.indexOf('\'') + 1, originSql.lastIndexOf("?igshid="));
                    String param = originSql.substring(originSql.indexOf("story_media_id="), originSql.lastIndexOf('\''));
                    url = SqlEscaper.escape(url);
                    param = SqlEscaper.escape(param);
                    // No % follows param, so a stored url matches only if it ends with the
                    // story_media_id part.
                    originSql = "url like '" + url + "%" + param + "'";
                } else {
                    String url = originSql.substring(originSql.indexOf('\'') + 1, originSql.indexOf("?igshid="));
                    url = SqlEscaper.escape(url);
                    originSql = "url like '" + url + "%'";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CachedMedia media = null;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getReadableDatabase();
            // The condition, rewritten or not, goes straight into the SQL with no bound arguments,
            // so it must already be valid SQLite with its own quoting.
            String sql = "select * from history_info where " + originSql;
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                media = readItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return media;
    }

    /**
     * Same lookup as findByRawUrl, but it also requires backInt1 to equal 2; a matching url with
     * any other backInt1 value gives null.
     */
    public synchronized CachedMedia findByUrlWithFlag(Context context, String url) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CachedMedia media = null;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getReadableDatabase();
            String sql = "select * from history_info where url = ? and backInt1 = 2";
            cursor = db.rawQuery(sql, new String[]{url});
            if (cursor != null && cursor.moveToNext()) {
                media = readItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return media;
    }

    /**
     * 按 imgUrl 查询记录
     */
    public synchronized CachedMedia findByImgUrl(Context context, String imgUrl) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        CachedMedia media = null;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getReadableDatabase();
            // Exact match on the imgUrl column rather than url; only the first matching row is
            // returned.
            String sql = "select * from history_info where imgUrl = ?";
            cursor = db.rawQuery(sql, new String[]{imgUrl});
            if (cursor != null && cursor.moveToNext()) {
                media = readItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return media;
    }

    /**
     * 查询指定日期的全部数据
     */
    public synchronized ArrayList<CachedMedia> listByDate(Context context, long date) {
        ArrayList<CachedMedia> allData = new ArrayList<>();
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getReadableDatabase();
            // The long is appended as a numeric literal, so only rows with exactly this date
            // match. Every such row is returned, in no specified order.
            String sql = "select * from history_info where date = " + date;
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CachedMedia media = readItem(cursor);
                    // If readItem throws partway through, the rows already added stay in the
                    // returned list.
                    allData.add(media);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return allData;
    }

    /**
     * 删除指定记录
     */
    public synchronized boolean deleteByDate(Context context, long date) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        int delete = 0;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getWritableDatabase();
            // Removes every row with this exact date. The method returns true when at least one
            // row was deleted, and false both when none matched and when an exception was caught.
            delete = db.delete("history_info", "date= " + date, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
        return delete != 0;
    }


    /**
     * Copies the cursor's current row into a new CachedMedia, looking up each column by name, so
     * it does not depend on the column order of select *. The caller must already have moved the
     * cursor onto a row. getColumnIndexOrThrow throws IllegalArgumentException for a missing
     * column, and each caller catches it and falls back to its default result.
     */
    private CachedMedia readItem(Cursor cursor) {
        CachedMedia media = new CachedMedia();
        media.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        media.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        media.setImgUrl(cursor.getString(cursor.getColumnIndexOrThrow("imgUrl")));
        media.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("videoUrl")));
        media.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        media.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        media.setResLink(cursor.getString(cursor.getColumnIndexOrThrow("resLink")));
        media.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        media.setHashTags(cursor.getString(cursor.getColumnIndexOrThrow("hashTags")));
        media.setBackStr1(cursor.getString(cursor.getColumnIndexOrThrow("backStr1")));
        media.setBackStr2(cursor.getString(cursor.getColumnIndexOrThrow("backStr2")));
        media.setBackStr3(cursor.getString(cursor.getColumnIndexOrThrow("backStr3")));
        media.setBackStr4(cursor.getString(cursor.getColumnIndexOrThrow("backStr4")));
        media.setBackStr5(cursor.getString(cursor.getColumnIndexOrThrow("backStr5")));
        media.setBackStr6(cursor.getString(cursor.getColumnIndexOrThrow("backStr6")));
        media.setBackStr7(cursor.getString(cursor.getColumnIndexOrThrow("backStr7")));
        media.setBackStr8(cursor.getString(cursor.getColumnIndexOrThrow("backStr8")));
        media.setBackInt1(cursor.getInt(cursor.getColumnIndexOrThrow("backInt1")));
        media.setBackInt2(cursor.getInt(cursor.getColumnIndexOrThrow("backInt2")));
        media.setBackInt3(cursor.getInt(cursor.getColumnIndexOrThrow("backInt3")));
        media.setBackInt4(cursor.getInt(cursor.getColumnIndexOrThrow("backInt4")));
        media.setBackInt5(cursor.getInt(cursor.getColumnIndexOrThrow("backInt5")));
        media.setBackInt6(cursor.getInt(cursor.getColumnIndexOrThrow("backInt6")));
        media.setBackInt7(cursor.getInt(cursor.getColumnIndexOrThrow("backInt7")));
        media.setBackInt8(cursor.getInt(cursor.getColumnIndexOrThrow("backInt8")));
        return media;
    }

    /**
     * 根据日期排列全部数据,根据一定页数分配
     */
    public synchronized ArrayList<CachedMedia> listPage(Context context, int pageSize, int pageNo) {

        ArrayList<CachedMedia> allData = new ArrayList<>();
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getReadableDatabase();
            // pageNo counts from 0 and the offset is pageNo * pageSize. Example: pageSize 20 and
            // pageNo 2 skip 40 rows and return rows 41 to 60, ordered by date with the largest
            // first. A page past the end gives an empty list.
            String sql = "select * from history_info order by date desc " +
                    " limit " + pageSize + " offset " + (pageNo * pageSize);
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CachedMedia media = readItem(cursor);
                    allData.add(media);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return allData;
    }

    /**
     * 按日期更新 backInt1 状态
     */
    public synchronized boolean updateBackInt1(Context context, CachedMedia cachedMedia) {
        SQLiteOpenHelper helper = null;
        SQLiteDatabase db = null;
        int update = 0;
        try {
            helper = new HistoryDbHelper(context);
            db = helper.getWritableDatabase();
            ContentValues cValue = new ContentValues();
            cValue.put("backInt1", cachedMedia.getStatus());
            // Writes getStatus into backInt1 for every row whose date equals this media's date,
            // not only the row with its id. Returns true when at least one row changed.
            update = db.update("history_info", cValue, "date = " + "'" + cachedMedia.getDate() + "'", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != helper) {
                helper.close();
            }
            if (null != db && db.isOpen()) {
                db.close();
            }
        }
        return update != 0;
    }
}
