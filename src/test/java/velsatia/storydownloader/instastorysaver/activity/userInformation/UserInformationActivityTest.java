/*
 * Robolectric tests of the followed-user profile: open builds the screen with the extras the home
 * row sends and waits until the story, highlight and IGTV lists fill from the host's responses.
 * Tests then tap header, grid and menu views and check the screens started, the database rows
 * written and the events posted. Fragments are found by type among those in the fragment manager,
 * started intents are popped in order from the application's shadow, and a download counts as
 * finished only when saved sees both its history row and its file. The test object is on the event
 * bus only inside the highlight test, where LightCardChangedEvent instances collect in
 * lightEvents.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CachedMedia;
import unnamed.DatabaseManager;
import unnamed.DownloadItem2;
import unnamed.HistoryDao;
import unnamed.LightCardChangedEvent;
import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;
import velsatia.storydownloader.instastorysaver.activity.StoryListExternalActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

/** A followed user's profile: header, stories, highlights, IGTV, posts tab and their downloads. */
@RunWith(RobolectricTestRunner.class)
public class UserInformationActivityTest {
    /**
     * Filled only while this object is registered on the bus, which the highlight test does around
     * its star taps.
     */
    private final List<LightCardChangedEvent> lightEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        AppHost.openMain();
    }

    @Subscribe
    public void onEvent(LightCardChangedEvent event) {
        lightEvents.add(event);
    }

    /** Opens bob's profile with the extras the home tab's row sends and waits for its lists. */
    private UserInformationActivity open() {
        FavoriteBean bob = new FavoriteBean();
        bob.setUserId("1002");
        bob.setUsername("bob");
        bob.setFullname("Bob Example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInformationActivity.class)
                .putExtra("data", bob).putExtra("show_story", true).putExtra("remindLogin", true);
        UserInformationActivity profile = Robolectric.buildActivity(UserInformationActivity.class, intent).setup().get();
        // The lists load asynchronously; waitFor polls for up to 10 s until stories and highlights
        // hold two items each and IGTV holds three.
        assertTrue(AppHost.waitFor(() -> story(profile).stories.size() == 2 && story(profile).highlights.size() == 2
                && igtv(profile).items.size() == 3, 10000));
        // The extra idle lets the adapters lay out the loaded items before tests click grid
        // children.
        AppHost.idle(600);
        return profile;
    }

    /**
     * Returns the first attached fragment of the given type, or throws an AssertionError naming
     * the type when none is attached.
     */
    private static <T extends Fragment> T tab(Activity profile, Class<T> type) {
        for (Fragment f : ((UserInformationActivity) profile).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    private static StoryFragment story(Activity profile) {
        return tab(profile, StoryFragment.class);
    }

    private static IgtvFragment igtv(Activity profile) {
        return tab(profile, IgtvFragment.class);
    }

    /**
     * Pops the oldest recorded start, so calling it and ignoring the result throws away a start
     * left from earlier steps.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A download counts only if its history row exists, has status 2 and MediaUtils finds the
     * file; a missing row gives false instead of throwing.
     */
    private static boolean saved(String id) {
        CachedMedia row = HistoryDao.getInstance().findByRawUrl(RuntimeEnvironment.getApplication(), id);
        return row != null && row.getStatus() == 2 && MediaUtils.isDownloaded(RuntimeEnvironment.getApplication(), row);
    }

    /** Header, the stories grid and highlights row, both IGTV pages; the posts tab ends in its retry view. */
    @Test
    public void profileShowsUserStoriesHighlightsIgtvAndPostsError() {
        UserInformationActivity profile = open();
        List<String> texts = AppHost.visibleTexts(profile);
        assertTrue(texts.contains("bob"));
        assertTrue(texts.contains("Bob Example"));
        assertTrue(texts.contains("Trips"));
        assertTrue(texts.contains("Food"));
        assertEquals(2, ((RecyclerView) story(profile).getView().findViewById(R.id.storyGrid)).getAdapter().getItemCount());
        // The first IGTV page holds two videos, the third comes by the cursor.
        assertEquals("BBtv003", igtv(profile).items.get(2).getShortCode());
        PostFragment posts = tab(profile, PostFragment.class);
        // kj is the posts tab's retry view; the tab's request ends in error here, so the view must
        // become visible within 10 s.
        assertTrue(AppHost.waitFor(() -> posts.getView().findViewById(R.id.kj).getVisibility() == View.VISIBLE, 10000));
    }

    /** The avatar sends the USER_INFO request and opens the avatar's preview. */
    @Test
    public void avatarOpensPreviewOfProfilePicture() {
        UserInformationActivity profile = open();
        // Throws away any start left from opening the profile, so the next pop is the avatar's.
        nextStarted();
        profile.findViewById(R.id.avatar).performClick();
        // The avatar request is asynchronous; peek waits for the start without removing it, and
        // nextStarted then takes it.
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        Intent intent = nextStarted();
        assertEquals(StoryListExternalActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_avatar", false));
        // The preview list holds one item with the user's id and a picture URL taken from the
        // response.
        DownloadItem2 item = (DownloadItem2) ((ArrayList<?>) intent.getSerializableExtra("previewSelectList")).get(0);
        assertEquals("1002", item.id);
        assertNotNull(item.imageUrl);
    }

    /** A highlight opens with its items; the star stores and deletes it once, and reopening stores nothing. */
    @Test
    public void highlightOpensAndStarSavesAndDeletesIt() {
        UserInformationActivity profile = open();
        RecyclerView row = (RecyclerView) story(profile).getView().findViewById(R.id.highlightList);
        // The first child of the highlight row is the first of the two loaded highlights, titled
        // Trips as the assertion below checks.
        row.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(StoryHighlightActivity.class.getName(), intent.getComponent().getClassName());
        // Registered before the highlight screen is built so that the star's events are collected.
        EventBus.getDefault().register(this);
        StoryHighlightActivity light = Robolectric.buildActivity(StoryHighlightActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> light.stories.size() == 2, 10000));
        CompoundButton star = light.findViewById(R.id.cb_content_star);
        star.performClick();
        // The star stores the highlight under its id with the title shown on the profile and posts
        // one event with favorite set to true.
        LightCardBean stored = DatabaseManager.getInstance().findLightById(light, "17800001");
        assertEquals("Trips", stored.getTitle());
        assertEquals(1, lightEvents.size());
        assertTrue(lightEvents.get(0).favorite);

        // A second screen built from the same intent starts with the star checked because the row
        // exists; building it posts no event, so the list still holds one.
        StoryHighlightActivity again = Robolectric.buildActivity(StoryHighlightActivity.class, intent).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_content_star)).isChecked());
        assertEquals(1, lightEvents.size());
        ((CompoundButton) again.findViewById(R.id.cb_content_star)).performClick();
        // Unchecking deletes the row and posts a second event with favorite set to false.
        assertNull(DatabaseManager.getInstance().findLightById(light, "17800001"));
        assertFalse(lightEvents.get(1).favorite);
        EventBus.getDefault().unregister(this);
    }

    /** Long press enters select mode; the picked story downloads, then "download all" takes the rest. */
    @Test
    public void selectedStoryAndThenAllStoriesAreDownloaded() {
        UserInformationActivity profile = open();
        StoryFragment story = story(profile);
        RecyclerView grid = (RecyclerView) story.getView().findViewById(R.id.storyGrid);
        // layout forces measure and layout so that getChildAt returns views; it runs again after
        // the long press so the grid is laid out in select mode.
        AppHost.layout(profile);
        grid.getChildAt(0).performLongClick();
        AppHost.layout(profile);
        // In select mode a plain click picks the item instead of opening it.
        grid.getChildAt(0).performClick();
        String first = story.stories.get(0).getId();
        story.downloadLayout.performClick();
        // Waits up to 15 s for the picked story's row and file; afterwards the fragment has left
        // select mode.
        assertTrue(AppHost.waitFor(() -> saved(first), 15000));
        assertFalse(story.selectionMode);

        AppHost.idle(600);
        // The menu opens a popup window, and its download_all item is reached through the shadow's
        // latest popup.
        profile.findViewById(R.id.menu_button).performClick();
        AppHost.idle(600);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.download_all).performClick();
        // The second story was never selected, so its file showing up proves that download all
        // took the rest.
        String second = story.stories.get(1).getId();
        assertTrue(AppHost.waitFor(() -> saved(second), 15000));
    }

    /**
     * A selected IGTV video downloads; on the next visit a tap on it previews its history row at
     * once, and a tap on another fetches its detail (/tv/{shortcode}/) and previews that.
     */
    @Test
    public void igtvSelectionDownloadsAndTapPreviews() {
        UserInformationActivity profile = open();
        RecyclerView grid = igtvGrid(profile);
        // Child 1 is the second IGTV item, whose download the wait below checks by id 2102.
        grid.getChildAt(1).performLongClick();
        AppHost.layout(profile);
        grid.getChildAt(1).performClick();
        igtv(profile).bottomBar.performClick();
        assertTrue(AppHost.waitFor(() -> saved("2102"), 15000));

        // Reopening builds a new profile screen, whose IGTV tab now finds the saved history row.
        grid = igtvGrid(open());
        nextStarted();
        grid.getChildAt(1).performClick();
        // The downloaded item is previewed straight from its history row, with its id, and no
        // fetch is needed.
        assertEquals("2102", preview(nextStarted()).id);
        AppHost.idle(600);
        grid.getChildAt(0).performClick();
        // The item that was not downloaded needs its detail fetched first, so its start arrives
        // asynchronously.
        assertTrue(AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        // The fetched detail supplies the video URL that the preview carries.
        assertNotNull(preview(nextStarted()).videoUrl);
    }

    private static RecyclerView igtvGrid(UserInformationActivity profile) {
        // Index 2 selects the IGTV tab; the layout that follows gives its recycler view children.
        profile.selectTab(2);
        AppHost.layout(profile);
        return (RecyclerView) igtv(profile).getView().findViewById(R.id.recycler_view);
    }

    private static DownloadItem2 preview(Intent intent) {
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        return (DownloadItem2) ((ArrayList<?>) intent.getSerializableExtra("previewSelectList")).get(0);
    }
}
