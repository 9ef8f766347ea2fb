package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Remote config values as last fetched, kept in the private "remote_config" preferences: single
 * values under their own keys and the whole config JSON under "config_json". A key that was never
 * fetched reads as the caller's default, so with no remote-config service every value is its
 * default.
 */
public class ConfigStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    /**
     * The whole config JSON, or "" when none was fetched.
     */
    public static String getConfigJson(Context context) {
        return prefs(context).getString("config_json", "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * The key in the config JSON wins over the single value of the same name.
     */
    public static String readString(Context context, String key, String defaultValue) {
        String json = getConfigJson(context);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                if (jo.has(key)) {
                    return jo.optString(key, defaultValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return getString(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
