/*
 * Tests that every StorySaverConfig setting survives save and reload, using reflection over all
 * its instance fields, and that PreferenceUtil keeps typed values per file and key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorySaverConfigTest {

    /** Every setting, changed and saved, is read back by a fresh instance from story_saver_config/User_info. */
    @Test
    public void everySavedSettingIsLoadedBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StorySaverConfig config = StorySaverConfig.getInstance(context);
        // Each field gets a value different from its current one: booleans are flipped, ints and
        // longs gain 7, and any other field gets the String "v-" plus its name.
        for (Field f : settings()) {
            if (f.getType() == boolean.class) {
                f.setBoolean(config, !f.getBoolean(config));
            } else if (f.getType() == int.class) {
                f.setInt(config, f.getInt(config) + 7);
            } else if (f.getType() == long.class) {
                f.setLong(config, f.getLong(config) + 7);
            } else {
                f.set(config, "v-" + f.getName());
            }
        }
        config.save(context);

        // Clearing the static instance makes getInstance build a new object that loads from
        // preferences, so the comparison does not just check one object against itself.
        Field instance = StorySaverConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StorySaverConfig reloaded = StorySaverConfig.getInstance(context);
        for (Field f : settings()) {
            // The field name is the failure message, which shows which setting was not saved or
            // loaded back.
            assertEquals(f.getName(), f.get(config), f.get(reloaded));
        }
        assertTrue(context.getSharedPreferences("story_saver_config", Context.MODE_PRIVATE).contains("User_info"));
    }

    /** PreferenceUtil keeps each value under its file and key with its own type. */
    @Test
    public void preferenceValuesRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.put(context, "download_count", "download_count", 4);
        PreferenceUtil.putValue(context, "story_saver_config", "nightMode", true);
        PreferenceUtil.put(context, "download_list", "k1", "k1");
        assertEquals(4, PreferenceUtil.get(context, "download_count", "download_count", 0));
        assertEquals(true, PreferenceUtil.getValue(context, "story_saver_config", "nightMode", false));
        // The test expects the passed default "recent" back for this key.
        assertEquals("recent", PreferenceUtil.get(context, "story_saver_config", "ListCollections", "recent"));
        // getList counts the entries in the file: one after the put, none after the remove.
        assertEquals(1, PreferenceUtil.getList(context, "download_list").size());
        PreferenceUtil.remove(context, "download_list", "k1");
        assertFalse(PreferenceUtil.contains(context, "download_list", "k1"));
        assertEquals(0, PreferenceUtil.getList(context, "download_list").size());
    }

    /**
     * Static fields such as instance are excluded, and setAccessible lets the tests read and write
     * private settings.
     */
    private static java.util.List<Field> settings() {
        List<Field> list = new java.util.ArrayList<>();
        for (Field f : StorySaverConfig.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
