/*
 * Robolectric tests that log in, open the main screen, reach the settings screen and the other
 * drawer targets by tapping their views, and check what each action saves or starts. Each test
 * starts with resetStatics, which clears the static event bus and config through reflection, and
 * then sets up the host and opens main; the same method runs again after every test. Taps go
 * through tap, which idles the looper before and after a click so the app's click throttle lets
 * the click through. Screens that follow are taken from the intents the shadows recorded, through
 * AppHost.startNext or Robolectric.buildActivity.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldadex.zjdownloadercommon.view.ZjMoreAppsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.EmptyActivity;
import velsatia.storydownloader.instastorysaver.activity.MainActivity;
import velsatia.storydownloader.instastorysaver.activity.PreLoginActivity;
import velsatia.storydownloader.instastorysaver.location.ui.ChooseStorageActivity;
import velsatia.storydownloader.instastorysaver.location.ui.FolderSelectActivity;
import velsatia.storydownloader.instastorysaver.util.CrashLogStorage;
import velsatia.storydownloader.instastorysaver.util.RateStore;

import unnamed.BillingClientWrapper;
import unnamed.GlobalFlags;
import unnamed.PreferenceUtil;
import unnamed.StorySaverConfig;

/**
 * The settings rows, the download folder, the debug screen, the how-to pager, sharing the
 * app, more apps and the rating prompts, each started from the main screen as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class NavSettingActivityTest {

    /**
     * The main screen opened in setUp; drawer rows and the version label are tapped on it, and
     * whether it finishes is checked after logout.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Called before setup as well as after each test, so a static left by any earlier run
        // cannot reach the host this test builds.
        resetStatics();
        AppHost.setUp();
        main = AppHost.openMain(AppHost.openLogin());
    }

    /**
     * The app's config and event bus are static: without this the main screens of earlier tests
     * hear this test's events, and the next application saves this test's config.
     */
    @After
    public void resetStatics() throws Exception {
        // Nulling the private static field makes the next EventBus.getDefault build a fresh bus,
        // so subscribers registered by earlier activities stop receiving events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        dropConfig();
    }

    private static void dropConfig() throws Exception {
        // Clearing the cached singleton makes the next StorySaverConfig.getInstance build a new
        // instance.
        Field config = StorySaverConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
    }

    /** Drops the config held in memory, so the next getInstance reads what was saved. */
    private static StorySaverConfig reloadConfig() throws Exception {
        dropConfig();
        return StorySaverConfig.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Taps a view after the app's fast-click window has passed. */
    private static void tap(View view) {
        // The 550 ms of idle time first moves the clock past the throttle window of the previous
        // tap; the 300 ms afterwards let posted work, such as an activity start, run.
        AppHost.idle(550);
        view.performClick();
        AppHost.idle(300);
    }

    private NavSettingActivity openSettings() {
        // Cleared so that startNext returns the settings screen and not an activity started
        // earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main.findViewById(R.id.lin_nav_setting));
        // The cast assumes the tap started NavSettingActivity; any other activity fails the test
        // with a ClassCastException.
        return (NavSettingActivity) AppHost.startNext();
    }

    @Test
    public void pickedFolderIsShownAndUsedByDownloads() {
        NavSettingActivity settings = openSettings();
        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        // The assertion fails if the folder is already there, because mkdirs then returns false.
        assertTrue(picked.mkdirs());
        tap(settings.findViewById(R.id.layout_download_location));
        // The folder row starts its picker for a result; the recorded request holds the code and
        // intent that the result is later delivered against.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        // The picker is built from the recorded intent, so it gets the same extras the settings
        // screen sent.
        Activity folders = Robolectric.buildActivity(FolderSelectActivity.class, request.intent).setup().get();
        ListView list = folders.findViewById(R.id.folder_list);
        int position = 0;
        // Walks the adapter until an item equals "Picked"; if no item matched, getItem would run
        // past the end and throw, failing the test.
        while (!"Picked".equals(list.getAdapter().getItem(position))) {
            position++;
        }
        list.performItemClick(null, position, position);
        tap(folders.findViewById(R.id.confirm_btn));
        assertEquals(102, shadowOf(folders).getResultCode());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are delivered back by hand along with the original request intent.
        shadowOf(settings).receiveResult(request.intent, 102, shadowOf(folders).getResultIntent());
        assertEquals(picked.getPath(), ((TextView) settings.findViewById(R.id.tv_download_location)).getText().toString());
        // The save directory that downloads read must match the label, which shows the pick was
        // stored and not only displayed.
        assertEquals(picked.getPath(), CrashLogStorage.getSaveDir(settings, false));

        // With an SD card the storage chooser asks first; confirming stores the second path.
        File sd = settings.getExternalFilesDir("sd");
        // The chooser gets two candidate paths in allPath; the sd_card view selects the second
        // one, the app-specific directory.
        Intent intent = new Intent(settings, ChooseStorageActivity.class)
                .putStringArrayListExtra("allPath", new ArrayList<>(Arrays.asList(picked.getPath(), sd.getPath())));
        Activity choose = Robolectric.buildActivity(ChooseStorageActivity.class, intent).setup().get();
        tap(choose.findViewById(R.id.sd_card));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(300);
        assertEquals(102, shadowOf(choose).getResultCode());
        assertEquals(sd.getPath(), CrashLogStorage.getSaveDir(choose, false));
    }

    @Test
    public void rowsFlipCoverKeepAdsUnpaidSendMailsAndLogOutOnConfirm() throws Exception {
        NavSettingActivity settings = openSettings();
        // The flag is read before the tap, so the check holds whichever default the config starts
        // with.
        boolean cover = StorySaverConfig.getInstance(settings).isDownloadVideoCover();
        tap(settings.findViewById(R.id.layout_download_video_cover));
        // reloadConfig drops the cached instance, so the comparison shows the flip was saved and
        // not only changed in memory.
        assertEquals(!cover, reloadConfig().isDownloadVideoCover());

        // Billing answers unavailable here: the row stays hidden and its tap grants nothing.
        AppHost.idle(1000);
        assertEquals(View.GONE, settings.removeAdsLayout.getVisibility());
        // The remove-ad row lives in the drawer on main, not on the settings screen.
        tap(main.findViewById(R.id.lin_nav_remove_ad));
        assertFalse(BillingClientWrapper.isPurchased(settings));

        // Feedback and feature requests are mails.
        tap(settings.findViewById(R.id.layout_feedback));
        // getNextStartedActivity pops the oldest recorded start, so each assertion checks the
        // intent that the tap just before it launched.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(settings).getNextStartedActivity().getAction());
        tap(settings.findViewById(R.id.layout_request_new_feature));
        assertEquals(Intent.ACTION_SEND, shadowOf(settings).getNextStartedActivity().getAction());

        tap(settings.findViewById(R.id.layout_logout));
        // The logout dialog uses its own tv_negative and tv_positive views instead of the standard
        // buttons; the negative one must leave both screens open.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_negative).performClick();
        AppHost.idle(300);
        assertFalse(settings.isFinishing() || main.isFinishing());
        tap(settings.findViewById(R.id.layout_logout));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_positive).performClick();
        AppHost.idle(300);
        // Confirming finishes the settings screen and main, and starts the pre-login screen.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(PreLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageItemStoresItsIndexAndLocale() {
        NavSettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_language));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView languages = dialog.findViewById(R.id.rv_lang);
        // Idling lets the RecyclerView lay out its children, so findViewHolderForAdapterPosition
        // returns a holder for position 4.
        AppHost.idle(300);
        // Position 4 must store index 4 under language_index and switch the locale to ja, so the
        // test depends on the order of the list.
        languages.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, PreferenceUtil.get(settings, "story_saver_config", "language_index", -1));
        assertEquals("ja", settings.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void nightModeRestartsWithTheNightTheme() {
        // The pre-login screen switched night mode on; the user turned it off before.
        PreferenceUtil.put(main, "story_saver_config", "nightMode", false);
        // With the saved flag set to false and false also as the default passed to get below, true
        // can only come from the single tap.
        NavSettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.layout_night_mode));
        assertEquals(true, PreferenceUtil.get(settings, "story_saver_config", "nightMode", false));
        assertTrue(settings.isFinishing());
        // The restart goes through EmptyActivity before a new MainActivity, so the two starts are
        // taken in that order.
        Activity empty = AppHost.startNext();
        assertTrue(empty instanceof EmptyActivity);
        MainActivity next = (MainActivity) AppHost.startNext();
        assertEquals(R.style.AppTheme_Night, next.getThemeResId());
    }

    @Test
    public void versionTapsOpenDebugScreenWhoseToggleIsSaved() throws Exception {
        View version = main.findViewById(R.id.tv_version);
        // The nine clicks are made back to back without idling, and the debug flag must be saved
        // after the ninth.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        assertTrue(reloadConfig().isEnableDebug());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With debug already on, one more click opens the debug screen instead of counting.
        version.performClick();
        Activity debug = AppHost.startNext();
        assertTrue(debug instanceof NavDebugActivity);
        ListView rows = debug.findViewById(R.id.debug_list_lv);
        boolean shareCopy = StorySaverConfig.getInstance(debug).isShareCopyTest();
        // Row 1 toggles the share-copy flag; the flipped value must survive a config reload.
        rows.performItemClick(null, 1, 1);
        assertEquals(!shareCopy, reloadConfig().isShareCopyTest());
        // The purchase re-check asks the store, which answers unavailable: still unpaid.
        rows.performItemClick(null, 9, 9);
        AppHost.idle(500);
        assertFalse(BillingClientWrapper.isPurchased(debug));
    }

    @Test
    public void howToPagerShowsStepsAndOpensStorePage() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main.findViewById(R.id.act_main_cover_how_to));
        DownloadInsHowToActivity howTo = (DownloadInsHowToActivity) AppHost.startNext();
        TextView title = howTo.findViewById(R.id.activity_download_ins_how_to_title_tv);
        // The pager's title follows the current page, "Step 1" for item 0 and "Step 2" for item 1.
        assertEquals("Step 1", title.getText().toString());
        ((androidx.viewpager.widget.ViewPager) howTo.findViewById(R.id.activity_download_ins_how_to_vp)).setCurrentItem(1);
        AppHost.idle(300);
        assertEquals("Step 2", title.getText().toString());
        tap(howTo.findViewById(R.id.activity_download_ins_how_to_open_ins_tv));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        // The store intent's data must name the target app's package id; the assertion message
        // shows the actual URI when it does not.
        assertTrue(store.getDataString(), store.getDataString().contains("id=com.instagram.android"));
        // Opening the store page also finishes the how-to screen.
        assertTrue(howTo.isFinishing());
    }

    @Test
    public void drawerSharesTheAppOpensMoreAppsAndMainAsksForRating() {
        tap(main.findViewById(R.id.lin_nav_share));
        // The share row opens a dialog; its share button starts a chooser that wraps the real send
        // intent in EXTRA_INTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must link to this app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));

        // More apps: the page's item click opens that app's store page with the app's source.
        tap(main.findViewById(R.id.lin_nav_more_app));
        ((ZjMoreAppsActivity) AppHost.startNext()).itemClick("com.example.other");
        // The referrer is URL-encoded, so utm_source=storysaver appears as
        // utm_source%3Dstorysaver.
        assertEquals("market://details?id=com.example.other&referrer=utm_source%3Dstorysaver",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // A finished download queues a prompt that the main screen shows on its next resume.
        GlobalFlags.ratingPending = true;
        // A fresh MainActivity is built so that its resume sees the pending flag set just above.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle(300);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's text sits inside a custom view, so AppHost.find searches it for a TextView,
        // whose text must start with the download-success message.
        assertTrue(AppHost.find(asked.findViewById(android.R.id.custom), TextView.class).getText().toString()
                .startsWith(main.getString(R.string.successful_downloads_desc)));
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(300);
        // Declining clears the flag, so the prompt is not queued again.
        assertFalse(GlobalFlags.ratingPending);

        // Each start of the main screen counts; the fifth asks, and "later" stops asking.
        RateStore store = new RateStore(main);
        // Starting from 4, the next main start raises the count to 5, the start that asks.
        store.setRateCount(4);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.idle(300);
        assertEquals(5, store.getRateCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle(300);
        // Declining sets the count to 100, far past 5, which is how "later" stops the asking.
        assertEquals(100, store.getRateCount());
    }
}
