/*
 * Wraps SharedPreferences for the app: typed key-value settings in one prefs file, the signed-in
 * Account kept there as JSON, a label list as JSON in a file of its own, and a download count read
 * from another file. getConfig and putConfig choose the typed call from the runtime type of the
 * default or the value. getUser parses the stored account and, if ClickLimiter rejects it,
 * rebuilds it from the raw JSON fields and the UserDao record before saving it back.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

public class PrefsHelper {

    private static final String PREF_NAME = "story_saver_config";
    private static final String USER = "User_bean";
    private static final String LABLE = "lable";
    private static final String DOWNLOAD_COUNT = "download_count";

    private static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    private PrefsHelper() {
    }

    public void putConfig(Context context, String key, Object value) {
        try {
            // The literal equals PREF_NAME, so getConfig reads what this writes.
            SharedPreferences.Editor editor = context.getSharedPreferences("story_saver_config", Context.MODE_PRIVATE).edit();
            // Only String, Integer and Boolean values are written; any other type, or null, still
            // applies an empty edit and the key keeps its old value.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            }

            if (value instanceof Integer) {
                editor.putInt(key, (int) value);
            }

            if (value instanceof Boolean) {
                editor.putBoolean(key, (boolean) value);
            }
            // apply returns before the data reaches disk; errors thrown before this point go to
            // AnalyticsLogger instead of the caller.
            editor.apply();
        } catch (Exception ex) {
            AnalyticsLogger.logNamedEvent(context, "set basic config", "message = " + ex.getMessage());
        }
    }

    public Account getUser(Context context) {
        try {
            String json = (String) getConfig(context, USER, "");
            JsonConverter converter = new JsonConverter();
            Account account = converter.fromJson(json, Account.class);
            // If isValidLogin rejects the parsed account, fields are reread from the raw JSON keys
            // and the cookie from the stored UserDao record; a second rejection returns null,
            // otherwise the rebuilt account is saved back.
            if (!ClickLimiter.getInstance().isValidLogin(context, account)) {
                JSONObject jo = new JSONObject(json);
                // Missing keys become empty strings; the "pk" field becomes the account id used
                // for the UserDao lookup below.
                account.setId(jo.optString("pk", ""));
                account.setUsername(jo.optString("username", ""));
                account.setFullName(jo.optString("full_name", ""));
                account.setProfilePicUrl(jo.optString("profile_pic_url", ""));
                // The cookie is copied only when a stored record exists for the rebuilt id;
                // otherwise the account keeps whatever cookie was parsed.
                Account stored = UserDao.getInstance().findById(context, account.getId());
                if (stored != null) {
                    account.setCookie(stored.getCookie());
                }
                if (!ClickLimiter.getInstance().isValidLogin(context, account)) {
                    return null;
                } else {
                    // Saving the rebuilt account means the next call parses the repaired JSON.
                    saveUser(context, account);
                }
            }
            return account;
        } catch (Exception ex) {
            // Any exception while parsing, checking or saving gives null, the same result as a
            // failed second check.
            return null;
        }
    }

    public List<String> getLabels(Context context) {
        // Labels use a separate prefs file whose name is the same as its key.
        SharedPreferences prefs = context.getSharedPreferences(LABLE, Context.MODE_PRIVATE);
        String json = prefs.getString(LABLE, null);
        // A missing or empty value gives a new empty list instead of parsing.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        JsonConverter converter = new JsonConverter();
        // LabelListType gives the converter the generic list type, so the elements come back as
        // strings.
        Type type = new LabelListType(this).getType();
        List<String> list = converter.fromJson(json, type);
        return list;
    }

    public boolean isUserLoggedOut(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // clearUser stores an empty string, so an empty value counts as logged out too.
        return TextUtils.isEmpty(prefs.getString(USER, null));
    }

    /**
     * The default value picks the typed getter: a null default, or a type other than String,
     * Integer or Boolean, returns null. A stored value of a different type makes the getter throw
     * ClassCastException, which is logged and turned into defaultValue.
     */
    public Object getConfig(Context context, String key, Object defaultValue) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            Object result = null;
            if (defaultValue instanceof String) {
                result = (prefs.getString(key, (String) defaultValue));
            }
            if (defaultValue instanceof Integer) {
                result = (prefs.getInt(key, (int) defaultValue));
            }
            if (defaultValue instanceof Boolean) {
                result = (prefs.getBoolean(key, (boolean) defaultValue));
            }
            return result;
        } catch (Exception ex) {
            AnalyticsLogger.logNamedEvent(context, "get basic config", "message = " + ex.getMessage());
            return defaultValue;
        }
    }

    public int getDownloadCount(Context context) {
        // Read from its own prefs file, which has the same name as its key; 0 when nothing was
        // ever stored.
        SharedPreferences prefs = context.getSharedPreferences(DOWNLOAD_COUNT, Context.MODE_PRIVATE);
        return prefs.getInt(DOWNLOAD_COUNT, 0);
    }

    public void saveUser(Context context, Account account) {
        JsonConverter converter = new JsonConverter();
        String json = converter.toJson(account);
        // Stored through putConfig, so it lands in the PREF_NAME file under USER, where getUser
        // reads it.
        putConfig(context, USER, json);
    }

    public void clearUser(Context context) {
        // Writes an empty string instead of removing the key; isUserLoggedOut counts that as
        // logged out and getUser then returns null.
        putConfig(context, USER, "");
    }

    public void saveLabels(Context context, List<String> labels) {
        SharedPreferences prefs = context.getSharedPreferences(LABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        JsonConverter converter = new JsonConverter();
        String json = converter.toJson(labels);
        edit.putString(LABLE, json);
        // commit writes synchronously, unlike the apply used in putConfig.
        edit.commit();
    }

}
