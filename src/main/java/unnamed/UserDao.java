/*
 * Keeps logged-in accounts in an SQLite database of its own, reached through one shared instance
 * whose helper is built on first use. Every public method opens the writable database through
 * getDatabase. Account rows pass to and from Account through toValues and toAccount, which name
 * the same five columns as the user table. Both tables come from the helper's onCreate, and
 * old_favorite is only read here, by loadAll.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The store of logged-in accounts (table user), and the favourites of the app's first version
 * (table old_favorite) that StorySaverDbHelper moves into its own table.
 */
public class UserDao {

    /**
     * Created when the class loads, and shared through getInstance, so all callers use the one
     * helper below.
     */
    private static final UserDao instance = new UserDao();

    /**
     * Null until the first getDatabase call, then reused for every later call.
     */
    private UserDbHelper helper;

    public static UserDao getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads making their first call do not each build a helper. The
     * application context is kept because the helper outlives whichever screen asks first.
     */
    private synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            helper = new UserDbHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    public Account findById(Context context, String id) {
        // Try-with-resources closes the cursor after toAccount has copied the first row. With no
        // matching id the result is null, and since id is the primary key at most one row can
        // match.
        try (Cursor cursor = getDatabase(context).rawQuery("SELECT * FROM user WHERE id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? toAccount(cursor) : null;
        }
    }

    public void insert(Context context, Account account) {
        // Id is the primary key, so inserting an id already stored conflicts.
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing, and the return
        // value is not checked here.
        getDatabase(context).insert("user", null, toValues(account));
    }

    public void update(Context context, Account account) {
        // Rewrites all five columns of the row with the account's id. With no such row nothing
        // changes.
        getDatabase(context).update("user", toValues(account), "id = ?", new String[]{account.getId()});
    }

    /**
     * Updates the stored account with the same id, or inserts it when there is none.
     */
    public void saveUser(Context context, Account account) {
        // update returns the number of rows changed, so 0 means the id is new and the account is
        // inserted instead. A stored account costs one statement, a new one two.
        if (getDatabase(context).update("user", toValues(account), "id = ?", new String[]{account.getId()}) == 0) {
            insert(context, account);
        }
    }

    /**
     * The accounts in the order they were first stored.
     */
    public List<Account> queryAll(Context context) {
        List<Account> accounts = new ArrayList<>();
        // Rows updated in place keep their rowid, so an account keeps its position after saveUser
        // rewrites it.
        try (Cursor cursor = getDatabase(context).rawQuery("SELECT * FROM user ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                accounts.add(toAccount(cursor));
            }
        }
        return accounts;
    }

    /**
     * @return whether an account was deleted
     */
    public boolean deleteUser(Context context, String id) {
        // Id is the primary key, so the deleted count is 0 or 1.
        return getDatabase(context).delete("user", "id = ?", new String[]{id}) > 0;
    }

    /**
     * Every old_favorite row becomes one bean. An empty table gives an empty list, not null.
     */
    public List<OldFavoriteBean> loadAll(Context context) {
        List<OldFavoriteBean> favorites = new ArrayList<>();
        try (Cursor cursor = getDatabase(context).rawQuery("SELECT * FROM old_favorite", null)) {
            while (cursor.moveToNext()) {
                OldFavoriteBean bean = new OldFavoriteBean();
                bean.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
                bean.setUserJson(cursor.getString(cursor.getColumnIndexOrThrow("user_json")));
                bean.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("checked")));
                bean.setTimestamp(cursor.getInt(cursor.getColumnIndexOrThrow("timestamp")));
                favorites.add(bean);
            }
        }
        return favorites;
    }

    /**
     * All five columns are put, cookie included, so an update overwrites every stored field with
     * the account's current values, nulls too.
     */
    private static ContentValues toValues(Account account) {
        ContentValues values = new ContentValues();
        values.put("id", account.getId());
        values.put("username", account.getUsername());
        values.put("full_name", account.getFullName());
        values.put("profile_pic_url", account.getProfilePicUrl());
        values.put("cookie", account.getCookie());
        return values;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
     * SELECT * queries depend on the user table keeping these names.
     */
    private static Account toAccount(Cursor cursor) {
        Account account = new Account();
        account.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
        account.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        account.setFullName(cursor.getString(cursor.getColumnIndexOrThrow("full_name")));
        account.setProfilePicUrl(cursor.getString(cursor.getColumnIndexOrThrow("profile_pic_url")));
        account.setCookie(cursor.getString(cursor.getColumnIndexOrThrow("cookie")));
        return account;
    }

    private static class UserDbHelper extends SQLiteOpenHelper {

        UserDbHelper(Context context) {
            // Version 1 of story_saver_user.db. SQLiteOpenHelper runs onCreate only when the file
            // does not exist yet.
            super(context, "story_saver_user.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE user (id TEXT PRIMARY KEY, username TEXT, full_name TEXT, "
                    + "profile_pic_url TEXT, cookie TEXT)");
            db.execSQL("CREATE TABLE old_favorite (username TEXT, user_json TEXT, checked INTEGER, "
                    + "timestamp INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
