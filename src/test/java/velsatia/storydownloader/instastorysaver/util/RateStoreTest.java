/*
 * Checks under Robolectric that a rate count written through one RateStore is read back by later
 * instances and is stored as rate_count in the story_saver preferences file.
 */
package velsatia.storydownloader.instastorysaver.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateStoreTest {

    /** The rating prompt counts downloads in story_saver/rate_count; a new store reads it back. */
    @Test
    public void rateCountSurvivesANewStore() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, new RateStore(context).getRateCount());
        new RateStore(context).setRateCount(3);
        assertEquals(3, new RateStore(context).getRateCount());
        // Reads the raw preference with -1 as the default, so a missing key fails the check
        // instead of passing as zero.
        assertEquals(3, context.getSharedPreferences("story_saver", Context.MODE_PRIVATE).getInt("rate_count", -1));
    }
}
