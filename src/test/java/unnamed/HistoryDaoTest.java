/*
 * Tests the download history through HistoryDao. The row helper inserts records that differ by URL
 * and date, and the test pages through them newest first. It then moves a record from status 1 to
 * status 2 so the flagged lookup finds it, and deletes by date.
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

import java.util.List;

/** The download history table history_info through HistoryDao. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HistoryDao dao = HistoryDao.getInstance();

    /**
     * Title "t" plus the date makes each row identifiable by its date; insert is expected to fill
     * in the id.
     */
    private CachedMedia row(String url, long date) {
        CachedMedia media = new CachedMedia();
        media.setUrl(url);
        media.setImgUrl(url + ".jpg");
        media.setTitle("t" + date);
        media.setDate(date);
        media.setStatus(1);
        dao.insert(context, media);
        return media;
    }

    /** History pages come newest first; a finished download is found by the downloaded-only lookup. */
    @Test
    public void pagesStatusAndDelete() {
        row("u1", 100L);
        CachedMedia second = row("u2", 200L);
        assertTrue(second.getId() > 0);

        // With one row per call, index 0 gives the newer u2 (date 200), index 1 gives u1, and
        // index 2 is past the end and empty.
        List<CachedMedia> first = dao.listPage(context, 1, 0);
        assertEquals("u2", first.get(0).getUrl());
        assertEquals("u1", dao.listPage(context, 1, 1).get(0).getUrl());
        assertTrue(dao.listPage(context, 1, 2).isEmpty());

        assertEquals("t200", dao.findByRawUrl(context, "u2").getTitle());
        // At status 1 the flagged lookup finds nothing; after the update to 2 it returns the row.
        assertNull(dao.findByUrlWithFlag(context, "u2"));
        second.setStatus(2);
        assertTrue(dao.updateBackInt1(context, second));
        assertEquals(2, dao.findByUrlWithFlag(context, "u2").getStatus());
        assertEquals("u2", dao.findByImgUrl(context, "u2.jpg").getUrl());

        // Deleting date 200 removes only u2; a second delete finds nothing and returns false,
        // while the date-100 row stays.
        assertTrue(dao.deleteByDate(context, 200L));
        assertTrue(dao.listByDate(context, 200L).isEmpty());
        assertFalse(dao.deleteByDate(context, 200L));
        assertEquals(1, dao.listByDate(context, 100L).size());
    }
}
