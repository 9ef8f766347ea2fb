/*
 * Tests favourite users, tags and highlights in the app's database. Favourite users are written
 * and read through FavoriteDao and through DatabaseManager, which must agree on one table. Tags
 * are refused when a name repeats, highlights when an id repeats. Each entry is inserted, read
 * back field by field and deleted, and every delete is followed by a lookup that must return null
 * or a second delete that must fail.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

/** Favourite users, tags and highlights in STORY_SAVER_DB.db through FavoriteDao and DatabaseManager. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesDbTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseManager manager = DatabaseManager.getInstance();

    /** A star from the lists (FavoriteDao) shows in the favourites screen (DatabaseManager): one table. */
    @Test
    public void favoriteUserInsertQueryDelete() {
        FavoriteBean bean = new FavoriteBean();
        bean.setUserId("42");
        bean.setUsername("alice");
        bean.setFullname("Alice A");
        bean.setProfileUrl("http://127.0.0.1/a.jpg");
        bean.setLatestTime(1600000000000L);
        // A positive return shows the row was written.
        assertTrue(FavoriteDao.getInstance().insertFavorite(context, bean) > 0);

        FavoriteBean read = FavoriteDao.getInstance().queryFavorite(context, "42");
        assertEquals("Alice A", read.getFullname());
        assertEquals(1600000000000L, read.getLatestTime());
        // FavoriteDao's insert is seen by DatabaseManager's list, so both read the same table.
        assertEquals(1, manager.getAllFavorites(context).size());
        assertEquals("alice", manager.findFavoriteByUserId(context, "42").getUsername());

        assertTrue(manager.deleteFavorite(context, "42"));
        assertNull(FavoriteDao.getInstance().queryFavorite(context, "42"));
        // A second delete of the same user id finds no row and returns false.
        assertFalse(FavoriteDao.getInstance().deleteFavorite(context, "42"));
    }

    /** Tag names are unique: a second follow of the same tag is refused, unfollow removes it. */
    @Test
    public void tagsAreUniqueByName() {
        TagBean tag = new TagBean();
        tag.setId("17");
        tag.setName("travel");
        tag.setAvatar("http://127.0.0.1/t.jpg");
        assertTrue(manager.insertTag(context, tag));
        // The same name again is refused with false, leaving one row, as the count below checks.
        assertFalse(manager.insertTag(context, tag));
        assertEquals("http://127.0.0.1/t.jpg", manager.findTagByName(context, "travel").getAvatar());
        assertEquals(1, manager.getAllTags(context).size());

        assertTrue(manager.deleteTag(context, "travel"));
        // Once the tag is gone, deleting it again returns false.
        assertFalse(manager.deleteTag(context, "travel"));
        assertNull(manager.findTagByName(context, "travel"));
    }

    /** Highlights are unique by id and come back with title, cover and owner in their own fields. */
    @Test
    public void lightsAreUniqueById() {
        LightCardBean light = new LightCardBean();
        light.setId("h1");
        light.setTitle("Trip");
        light.setCardUrl("http://127.0.0.1/c.jpg");
        light.setUser("alice");
        assertTrue(manager.insertLight(context, light));
        // A repeated id is refused, so get(0) below is the only highlight.
        assertFalse(manager.insertLight(context, light));

        LightCardBean read = manager.getAllLights(context).get(0);
        assertEquals("Trip", read.getTitle());
        assertEquals("http://127.0.0.1/c.jpg", read.getCardUrl());
        assertEquals("alice", manager.findLightById(context, "h1").getUser());

        assertTrue(manager.deleteLight(context, "h1"));
        assertNull(manager.findLightById(context, "h1"));
    }
}
