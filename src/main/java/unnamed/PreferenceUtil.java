/*
 * Reads and writes single values in a private preferences file named by the caller, opening it
 * through prefs on every call. The runtime type of the default or of the value picks the getter or
 * setter, so a key must be read with a default of the type it was written with.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes single values in a named private preferences file. The type of the default
 * (or of the value put) picks the SharedPreferences getter or setter.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value, or defaultValue when the key is missing.
     */
    public static Object get(Context context, String file, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, file);
        // A value stored under another type makes the getter throw ClassCastException: a key
        // written with 5 (Integer) and read with 5L goes to getLong and fails.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, null included, reads a string, so a Double default of 1.5 returns a
        // String such as "1.5", never a Double.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types with no setter of their own are stored by toString; a null value makes
            // putString drop the key, as remove does.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply changes the in-memory values at once and writes the file in the background, so a
        // get right after this already sees the new value.
        editor.apply();
    }

    public static Object getValue(Context context, String file, String key, Object defaultValue) {
        return get(context, file, key, defaultValue);
    }

    public static void putValue(Context context, String file, String key, Object value) {
        put(context, file, key, value);
    }

    /**
     * All values stored in the file, in no particular order.
     */
    public static List<Object> getList(Context context, String file) {
        // The values are copied into a new list, so changing the list leaves the file as it is.
        return new ArrayList<Object>(prefs(context, file).getAll().values());
    }

    public static boolean contains(Context context, String file, String key) {
        return prefs(context, file).contains(key);
    }

    public static void remove(Context context, String file, String key) {
        prefs(context, file).edit().remove(key).apply();
    }

    public static void clear(Context context, String file) {
        prefs(context, file).edit().clear().apply();
    }
}
