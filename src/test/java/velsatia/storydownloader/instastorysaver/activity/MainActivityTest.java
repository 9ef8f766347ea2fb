/*
 * Exercises MainActivity as a signed-in user would: drawer items, toolbar buttons and popups,
 * adding, switching and logging out of accounts, the follows, home and feed tabs, and their
 * failure paths. setUp opens a main screen through AppHost before each test and keeps it in the
 * main field, which restart and the account test replace whenever the app restarts itself. tap
 * waits past the app's fast-click window, clicks and reports the activity that click started, and
 * names reads a tab's list after layout. The feed tests inject pages by posting hand-built JSON as
 * NamedFlag events on the default EventBus.
 */
package velsatia.storydownloader.instastorysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.zaldadex.zjdownloadercommon.view.ZjMoreAppsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FavoriteDao;
import unnamed.NamedFlag;
import unnamed.PreferenceUtil;
import unnamed.PrefsHelper;
import unnamed.ServiceUrlInterceptor;
import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavSettingActivity;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

/** The main screen's drawer, toolbar, accounts and its follows, home and feed tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reassigned when a new MainActivity takes over, so later taps and names reach the live
     * screen.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        main = AppHost.openMain();
    }

    /** Taps a view after the app's fast-click window and returns the activity it started, or null. */
    private static Intent tap(View view) {
        // Clearing first makes the returned intent belong to this click alone; null then means the
        // click started nothing, which the paste check relies on.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 550 ms is just over the 500 ms window in which the app ignores a further click after the
        // previous one.
        AppHost.idle(550);
        view.performClick();
        // The short idle lets work the click posted run before the started intents are read.
        AppHost.idle(300);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Taps a row of the latest popup (account or sort menu) shown by the toolbar. */
    private static Intent tapPopupRow(View anchor, int row) {
        tap(anchor);
        // The first tap opens the popup anchored to the view; the row is then looked up in the
        // latest popup's content view, so it must belong to that popup's layout.
        return tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(row));
    }

    /** The usernames of a tab's list, in the order shown. */
    private List<String> names(int listId) {
        // Layout first so the RecyclerView has bound children; only rows currently laid out are
        // read, so a long list yields its first visible rows only.
        RecyclerView list = main.findViewById(listId);
        AppHost.layout(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a tv_user_name TextView; after a Z-A sort the follows tab gives
            // "carol", "bob", "alice".
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void drawerItemsOpenTheirScreensSelectTabsAndFlipNightMode() {
        ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        assertStarts(FavoriteActivity.class, tap(main.findViewById(R.id.lin_nav_favorite)));
        assertStarts(UserSavedActivity.class, tap(main.findViewById(R.id.lin_nav_save)));
        assertStarts(NavHistoryActivity.class, tap(main.findViewById(R.id.lin_nav_history)));
        assertStarts(NavSettingActivity.class, tap(main.findViewById(R.id.lin_nav_setting)));
        assertStarts(ZjMoreAppsActivity.class, tap(main.findViewById(R.id.lin_nav_more_app)));

        // The follow, story and feed drawer items switch the pager instead of starting a screen:
        // feed to page 2, story to page 1, follow to page 0.
        ViewPager pager = main.findViewById(R.id.viewpager);
        tap(main.findViewById(R.id.lin_nav_feed));
        assertEquals(2, pager.getCurrentItem());
        tap(main.findViewById(R.id.lin_nav_story));
        assertEquals(1, pager.getCurrentItem());
        tap(main.findViewById(R.id.lin_nav_follow));
        assertEquals(0, pager.getCurrentItem());

        // Reading the stored flag first makes the check hold from either starting state; the
        // checkbox must flip it, start EmptyActivity and finish this screen.
        boolean night = (boolean) PreferenceUtil.getValue(main, "story_saver_config", "nightMode", false);
        Intent restart = tap((CheckBox) main.findViewById(R.id.checkbox_night));
        assertEquals(!night, PreferenceUtil.getValue(main, "story_saver_config", "nightMode", false));
        assertStarts(EmptyActivity.class, restart);
        assertTrue(main.isFinishing());
    }

    @Test
    public void toolbarOpensSearchHistorySortsAndTakesPastedLinks() {
        assertStarts(SearchActivity.class, tap(main.findViewById(R.id.img_search)));
        assertStarts(NavHistoryActivity.class, tap(main.findViewById(R.id.rel_history)));

        // Z-A reorders the follows tab's first page (the own account included) and is kept for both tabs.
        tapPopupRow(main.findViewById(R.id.img_more), R.id.lin_sort_z_a);
        // The expected order is reverse alphabetical over the three usernames, with alice, the
        // signed-in account, sorted like the others.
        assertEquals(Arrays.asList("carol", "bob", "alice"), names(R.id.recyclerView));
        assertEquals("alphabeticalZA", PreferenceUtil.getValue(main, "story_saver_config", "follow_user_sort", ""));
        assertEquals("alphabeticalZA", PreferenceUtil.get(main, "story_saver_config", "ListCollections", ""));

        tap(main.findViewById(R.id.act_main_copy_link));
        Dialog paste = ShadowDialog.getLatestDialog();
        EditText input = paste.findViewById(R.id.paste_input);
        input.setText("hello there");
        // Text without a link of the expected kind starts nothing and shows error_not_ins_url; the
        // same dialog and field are then reused with a post link.
        assertNull(tap(paste.findViewById(R.id.paste_confirm)));
        assertEquals(main.getString(R.string.error_not_ins_url), ShadowToast.getTextOfLatestToast());
        String link = "https://www.instagram.com/p/POST1/";
        input.setText(link);
        // The pasted post link reaches NavHistoryActivity unchanged as its shareUrl extra.
        Intent history = tap(paste.findViewById(R.id.paste_confirm));
        assertStarts(NavHistoryActivity.class, history);
        assertEquals(link, history.getStringExtra("shareUrl"));
    }

    /**
     * Follows the app's restart through EmptyActivity to the new main screen. The old one has
     * finished, and is destroyed as Android would (Robolectric leaves that to the test).
     */
    private void restart(Intent empty) {
        assertTrue(main.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertStarts(EmptyActivity.class, empty);
        // Building EmptyActivity from the restart intent makes it start the next screen, which
        // startNext builds as the new main; the idle lets its lists load before the next step.
        Robolectric.buildActivity(EmptyActivity.class, empty).setup();
        main = AppHost.startNext();
        AppHost.idle(1000);
    }

    @Test
    public void accountsAreAddedSwitchedAndLoggedOut() throws Exception {
        // Add account: cookies cleared, login again as bob, the app restarts on bob.
        assertStarts(PreLoginActivity.class, tap(main.findViewById(R.id.txt_add_account)));
        // The tap only records the PreLoginActivity start, so that screen and the login after it
        // are built by hand.
        Activity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        tap(preLogin.findViewById(R.id.btn_request));
        Activity login = Robolectric.buildActivity(ParseLoginActivity.class).setup().get();
        AppHost.signIn(login, "bob");
        // signIn built the EmptyActivity already: the main screen it starts is bob's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertStarts(MainActivity.class, next);
        assertTrue(main.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // The main screen is built from the intent EmptyActivity started, so it receives that
        // intent's extras.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.idle(1000);
        assertEquals("bob", PrefsHelper.getInstance().getUser(main).getUsername());

        // Switch to alice from the toolbar's account popup (bob, the current one, is first).
        tap(main.findViewById(R.id.lin_main_tool_user));
        RecyclerView accounts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rectv_social_account);
        // Position 1 of the account list is alice, because the current account is listed first;
        // the switch must store alice before the restart runs.
        Intent restart = tap(accounts.findViewHolderForAdapterPosition(1).itemView);
        assertStarts(EmptyActivity.class, restart);
        assertEquals("alice", PrefsHelper.getInstance().getUser(main).getUsername());
        restart(restart);

        // Log out of alice: bob is next and stored; logging out of bob leads to the login screen.
        tapPopupRow(main.findViewById(R.id.lin_main_tool_user), R.id.lin_logout);
        // tv_positive confirms the logout dialog; with two accounts the other one becomes current
        // and a restart follows, with one the stored user is cleared and the pre-login screen
        // opens.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_positive).performClick();
        AppHost.idle(300);
        assertEquals("bob", PrefsHelper.getInstance().getUser(main).getUsername());
        restart(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tapPopupRow(main.findViewById(R.id.lin_main_tool_user), R.id.lin_logout);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_positive).performClick();
        AppHost.idle(300);
        assertNull(PrefsHelper.getInstance().getUser(main));
        assertTrue(main.isFinishing());
        assertStarts(PreLoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rowsOpenProfilesAndStarsReachTheOtherTab() {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Page 1 is the home tab, whose list fills asynchronously; waitFor polls names until a row
        // appears, for up to ten seconds.
        pager.setCurrentItem(1, false);
        AppHost.waitFor(() -> !names(R.id.ls_list).isEmpty(), 10000);
        RecyclerView home = main.findViewById(R.id.ls_list);
        View row = home.getChildAt(0);
        String user = ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
        Intent profile = tap(row);
        assertStarts(UserInformationActivity.class, profile);
        assertEquals(user, ((FavoriteBean) profile.getSerializableExtra("data")).getUsername());
        // Rows of the home tab open the profile with show_story set.
        assertTrue(profile.getBooleanExtra("show_story", false));

        tap(row.findViewById(R.id.cb_user_favorite));
        // The starred user's id is taken from the bean in the profile intent, since the row shows
        // only a username.
        FavoriteBean starred = (FavoriteBean) profile.getSerializableExtra("data");
        assertNotNull(FavoriteDao.getInstance().queryFavorite(main, starred.getUserId()));
        pager.setCurrentItem(0, false);
        RecyclerView follows = main.findViewById(R.id.recyclerView);
        // position is the user's index among the follows rows laid out now, so that user must be
        // on the first visible page of the follows tab; an absent user gives -1 and the lookup
        // fails.
        int position = names(R.id.recyclerView).indexOf(user);
        assertTrue(((CheckBox) follows.getChildAt(position).findViewById(R.id.cb_user_favorite)).isChecked());
    }

    @Test
    public void tabsEndInTheirErrorPathsAndBackQuits() {
        // No session cookie: the follows tab keeps only the own account in its re-login (empty)
        // state; the feed, whose template is hidden, shows no post.
        Cookies.setCook("ds_user_id=1001; csrftoken=standin1001");
        // The cookie string set just before has no sessionid, and a fresh MainActivity built after
        // it reads that state; two seconds of idle let both tabs reach their end state.
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle(2000);
        // Assigned to main because names reads its list from that field.
        main = refused;
        assertEquals(Arrays.asList("alice"), names(R.id.recyclerView));
        assertTrue(refused.findViewById(R.id.ll_empty).isShown());
        // recyclerview, in lower case, is the feed tab's list, distinct from recyclerView of the
        // follows tab.
        assertEquals(0, ((RecyclerView) refused.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        refused.onBackPressed();
        assertTrue(refused.isFinishing());
    }

    /**
     * %s takes the contents of the edges array: an empty string gives a page with no posts, and
     * FEED_POST formatted into it gives a page with one post.
     */
    private static final String FEED_PAGE = "{\"user\":{\"username\":\"alice\",\"edge_web_feed_timeline\":{\"page_info\":"
            + "{\"has_next_page\":false,\"end_cursor\":\"\"},\"edges\":[%s]}}}";
    /** An image post of bob; the argument is its display_url. */
    private static final String FEED_POST = "{\"node\":{\"__typename\":\"GraphImage\",\"id\":\"2001\",\"shortcode\":\"p2001\","
            + "\"display_url\":\"%s\",\"display_resources\":[{\"config_width\":64,\"config_height\":64}],"
            + "\"edge_media_to_caption\":{\"edges\":[]},\"edge_media_preview_like\":{\"count\":0},"
            + "\"owner\":{\"id\":\"1002\",\"username\":\"bob\"}}}";

    /** A feed page with no post hides the list; the next page with a post shows it again. */
    @Test
    public void feedShowsPostsAgainAfterAnEmptyPage() {
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        // The page JSON reaches the feed tab through the default EventBus as a NamedFlag; a page
        // with an empty edges array must hide the list.
        EventBus.getDefault().post(new NamedFlag(String.format(FEED_PAGE, ""), true));
        AppHost.idle(300);
        assertEquals(View.GONE, feed.getVisibility());

        // A single post, even with an empty display_url, must make the list visible again with at
        // least one item.
        EventBus.getDefault().post(new NamedFlag(String.format(FEED_PAGE, String.format(FEED_POST, "")), true));
        AppHost.idle(300);
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertTrue(feed.getAdapter().getItemCount() > 0);
    }

    /** A repost whose download fails ends its wait: the feed's loading spinner goes. */
    @Test
    public void feedRepostEndsWhenItsDownloadFails() {
        // A media URL on the service the app is pointed at with no such file, so the repost's
        // download is expected to fail.
        String missing = System.getProperty(ServiceUrlInterceptor.PROPERTY) + "/media/gone.png";
        EventBus.getDefault().post(new NamedFlag(String.format(FEED_PAGE, String.format(FEED_POST, missing)), true));
        AppHost.idle(300);
        RecyclerView feed = main.findViewById(R.id.recyclerview);
        AppHost.layout(main);
        // The spinner is looked for in the parent of refreshlayout, where the test expects it
        // during the repost, not inside the list.
        ViewGroup content = (ViewGroup) main.findViewById(R.id.refreshlayout).getParent();
        // Idles past the fast-click window before clicking image_comment on the first post, which
        // starts the repost.
        AppHost.idle(550);
        feed.getChildAt(0).findViewById(R.id.image_comment).performClick();
        assertNotNull(AppHost.find(content, ProgressBar.class));
        // Up to 30 seconds for the failed download to remove the spinner; waitFor returns false on
        // timeout, which fails the assertion.
        assertTrue(AppHost.waitFor(() -> AppHost.find(content, ProgressBar.class) == null, 30000));
    }
}
