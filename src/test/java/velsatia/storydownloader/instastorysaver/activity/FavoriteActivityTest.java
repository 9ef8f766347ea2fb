/*
 * Drives the favourites screen end to end under Robolectric. Each test first stores one favourite
 * (a user, a tag or a highlight) through DatabaseManager. open then signs in through AppHost,
 * clicks the drawer item and builds FavoriteActivity from the intent that click started, switched
 * to the tab for that kind of favourite. row and find locate the shown row for a text, tap clicks
 * it and checks which screen the started intent names, and unstarOn clicks the star on the opened
 * screen. The checks then read the database and, after a pause and resume of the favourites
 * screen, its visible texts.
 */
package velsatia.storydownloader.instastorysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DatabaseManager;
import unnamed.TagBean;
import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.userInformation.StoryHighlightActivity;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

/** The drawer's favourites: starred users, tags and highlights listed per tab, opened and unstarred. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * Both fields are shared by every test; each test writes its favourite through db before open
     * builds the screen, so the list is expected to contain it on first show.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseManager db = DatabaseManager.getInstance();

    /**
     * AppHost.setUp runs before each test, ahead of any database write in the test body.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /** Signs in, taps the drawer's favourites item and builds the screen it starts on the given tab. */
    private ActivityController<FavoriteActivity> open(int tab) throws Exception {
        // The screen is reached through login and the main screen, so the drawer click produces
        // the app's own intent, whose extras then reach FavoriteActivity.
        Activity main = AppHost.openMain(AppHost.openLogin());
        main.findViewById(R.id.lin_nav_favorite).performClick();
        // getNextStartedActivity pops the intent the click recorded; Robolectric does not launch
        // it, hence the buildActivity on the next line.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FavoriteActivity> screen = Robolectric.buildActivity(FavoriteActivity.class, intent).setup();
        ((ViewPager) screen.get().findViewById(R.id.view_pager_content)).setCurrentItem(tab, false);
        // Tab indexes as the tests use them: 0 users, 1 tags, 2 highlights; the idle gives the
        // selected page's list time to fill before rows are searched.
        AppHost.idle(500);
        return screen;
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    private static View row(Activity activity, String text) {
        // Checking visibleTexts first fails with a readable assertion when the text is absent,
        // instead of the null that find would return and an exception in the loop below.
        assertTrue(AppHost.visibleTexts(activity).contains(text));
        View v = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matching TextView to the view whose parent is a RecyclerView, which is
        // the whole row; for example the "bob" label yields the row whose click and star checkbox
        // the tests use.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first search in child order, returning the first shown TextView whose text equals the
     * given one exactly; contentEquals compares the CharSequence content, so styled text still
     * matches, and views that are not shown are skipped.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row and returns the intent it started, checking the screen it names. */
    private static Intent tap(View row, Class<? extends Activity> screen) {
        // performClick runs the row's listener at once; the oldest recorded start is then popped
        // from the application's shadow and must name the expected screen.
        row.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void starredUserIsListedOpenedAndDroppedWhenUnstarred() throws Exception {
        FavoriteBean user = new FavoriteBean();
        user.setUserId("1002");
        user.setUsername("bob");
        user.setFullname("Bob Example");
        db.insertFavorite(context, user);
        ActivityController<FavoriteActivity> screen = open(0);
        View row = row(screen.get(), "bob");

        Intent profile = tap(row, UserInformationActivity.class);
        // The profile screen receives the FavoriteBean as its "data" extra, so the id stored
        // above, 1002, comes back from it.
        assertEquals("1002", ((FavoriteBean) profile.getSerializableExtra("data")).getUserId());

        // Clicking the row's star must remove the favourite from the database at once; the list is
        // checked only after a pause and resume, and with its only favourite gone the empty text
        // must show.
        row.findViewById(R.id.cb_user_favorite).performClick();
        assertNull(db.findFavoriteByUserId(context, "1002"));
        screen.pause().resume();
        AppHost.idle(300);
        assertFalse(AppHost.visibleTexts(screen.get()).contains("bob"));
        assertTrue(screen.get().findViewById(R.id.empty_text).isShown());
    }

    /** A tag unstarred on the tag screen it opens leaves the list when the favourites resume. */
    @Test
    public void starredTagIsListedOpenedAndUnstarredThere() throws Exception {
        // Tags are looked up by name afterwards with findTagByName, and the row shows the name
        // with a leading '#'.
        TagBean tag = new TagBean();
        tag.setId("17");
        tag.setName("travel");
        db.insertTag(context, tag);
        ActivityController<FavoriteActivity> screen = open(1);

        Intent intent = tap(row(screen.get(), "#travel"), TagActivity.class);
        assertEquals("travel", ((TagBean) intent.getSerializableExtra("tag")).getName());
        // TagActivity is built from the started intent; R.id.follow is its star, which unstarOn
        // expects checked for a stored tag.
        unstarOn(Robolectric.buildActivity(TagActivity.class, intent).setup().get(), R.id.follow, screen);
        assertNull(db.findTagByName(context, "travel"));
        assertFalse(AppHost.visibleTexts(screen.get()).contains("#travel"));
    }

    /** A highlight unstarred on the highlight screen it opens leaves the list when the favourites resume. */
    @Test
    public void savedHighlightIsListedOpenedAndUnsavedThere() throws Exception {
        // The highlight row is found by its title, "Me", and its id is what findLightById looks up
        // after unstarring.
        LightCardBean light = new LightCardBean();
        light.setId("17800003");
        light.setTitle("Me");
        light.setUser("alice");
        db.insertLight(context, light);
        ActivityController<FavoriteActivity> screen = open(2);

        Intent intent = tap(row(screen.get(), "Me"), StoryHighlightActivity.class);
        assertEquals("17800003", ((LightCardBean) intent.getSerializableExtra("StoryHighlight")).getId());
        unstarOn(Robolectric.buildActivity(StoryHighlightActivity.class, intent).setup().get(), R.id.cb_content_star, screen);
        assertNull(db.findLightById(context, "17800003"));
        assertFalse(AppHost.visibleTexts(screen.get()).contains("Me"));
    }

    /** Unchecks the star on the opened screen, closes it and resumes the favourites. */
    private static void unstarOn(Activity opened, int star, ActivityController<FavoriteActivity> screen) {
        // The star must show as set before it is clicked, so the click is an unstar; idling first
        // gives the opened screen time to load that state.
        AppHost.idle(500);
        assertTrue(((CompoundButton) opened.findViewById(star)).isChecked());
        opened.findViewById(star).performClick();
        opened.finish();
        // Finishing the opened screen and then pausing and resuming the favourites screen mimics
        // returning to it; the callers' list checks rely on that resume.
        screen.pause().resume();
        AppHost.idle(300);
    }
}
