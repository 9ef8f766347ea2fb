/*
 * Runs the history screen and the screens that lead into it under Robolectric, checking both the
 * history database rows and the saved files on disk. Setup clears the parse manager's static
 * instance, routes the downloader's messages through an in-process gate and signs in. Every screen
 * a test builds goes through start, which records its controller so close can destroy it and reset
 * the download folder afterwards. download polls until three things hold together: one more
 * adapter row, the newest row's files present, and that row's status 2. The test object also
 * subscribes to EventBus to capture the path carried by a status 7 event.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.StoryListExternalActivity;
import velsatia.storydownloader.instastorysaver.parse.control.ShareJumpActivity;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.CachedMedia;
import unnamed.DownloadEvent;
import unnamed.DownloadItem;
import unnamed.HistoryDao;
import unnamed.ParseManager;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;

/**
 * Downloads through the history screen and the link entries that reach it: links parsed into saved
 * files with their history rows, opening and deleting from the history, a failed download retried,
 * links shared into the app, and the messages of links that name nothing to download. Each test
 * uses links of its own, since the app's singletons outlive one test's application.
 */
@RunWith(RobolectricTestRunner.class)
public class NavHistoryActivityTest {

    /**
     * Controllers in creation order; close destroys them and empties the list, so a loop that
     * calls close between rounds destroys only that round's screens.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // The parse manager keeps the first application it met; let it meet this test's one.
        Field parseManager = ParseManager.class.getDeclaredField("instance");
        parseManager.setAccessible(true);
        // The field is static, so Field.set takes null as its target object.
        parseManager.set(null, null);
        AppHost.setUp();
        // The downloader's service runs in this process: its task messages go to the app's side.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // The main screen is not kept; tests reach the history screen through openHistory or
        // through a shared intent.
        AppHost.openMain(AppHost.openLogin());
    }

    /** Destroys the screens this test built, so none of them hears the next test's links. */
    @After
    public void close() {
        // Lets the downloader post what it still holds, so no task is left half done.
        AppHost.idle(1000);
        // Undoes the folder that failedDownloadStaysInHistoryAndRetriesOnTap points under a plain
        // file, so a later test does not inherit an unwritable save folder.
        StorySaverConfig.getInstance(RuntimeEnvironment.getApplication()).setRenameDownloadDir("");
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so close still tears this screen down if a later assertion fails.
        started.add(c);
        T activity = c.setup().get();
        // setup() takes the activity through create, start and resume; the short idle then runs
        // the work those steps posted.
        AppHost.idle(300);
        return activity;
    }

    /** Builds the activity the app started last. */
    private Activity startNext() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so two calls in a row build
        // two successive screens; if nothing was started it returns null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // asSubclass throws ClassCastException when the started class is not an Activity.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private NavHistoryActivity openHistory() {
        return start(NavHistoryActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavHistoryActivity.class));
    }

    private static List<CachedMedia> rows() {
        // Only the first 50 rows at offset 0 are read; row 0 is treated as the newest throughout
        // these tests.
        return HistoryDao.getInstance().listPage(RuntimeEnvironment.getApplication(), 50, 0);
    }

    /** The newest history row as the screen shows it. */
    private static DownloadItem newest() {
        List<CachedMedia> rows = rows();
        // An empty history gives null, which filesExist reports as not saved, so a wait keeps
        // polling.
        return rows.isEmpty() ? null : MediaUtils.buildFileInfo(RuntimeEnvironment.getApplication(), rows.get(0));
    }

    /** Whether the item's file, or each file of its carousel items, is saved. */
    private static boolean filesExist(DownloadItem item) {
        if (item == null) {
            return false;
        }
        // Type 8 items are checked entry by entry below; any other type has one file at
        // getFilePath.
        if (item.getType() != 8) {
            return new File(item.getFilePath()).exists();
        }
        for (StoryItem s : item.items) {
            // Each entry is checked at its video or image path according to isVideo, and one
            // missing file makes the whole item unsaved.
            if (!new File(s.isVideo() ? s.resolveVideoPath(RuntimeEnvironment.getApplication())
                    : s.resolveImagePath(RuntimeEnvironment.getApplication())).exists()) {
                return false;
            }
        }
        return true;
    }

    /** Parses the link on the history screen and waits until the new top row's files are saved. */
    private static DownloadItem download(NavHistoryActivity history, String url) {
        // Counted before the parse, so a link that adds no row keeps the wait false until its 20 s
        // timeout.
        int before = history.adapter.getCount();
        history.parseFromUrl(url, 1);
        // rows().get(0) runs only after filesExist(newest()) is true, which needs a non-empty
        // list, so it cannot throw on an empty history.
        assertTrue(AppHost.waitFor(() -> history.adapter.getCount() == before + 1
                && filesExist(newest()) && rows().get(0).getStatus() == 2, 20000));
        return newest();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast, or a toast view holding no TextView, this returns null, and the
        // assertEquals calls fail instead of throwing.
        TextView text = toast == null ? null : AppHost.find(toast.getView(), TextView.class);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void postAndCarouselLinksDownloadToHistory() throws Exception {
        StorySaverConfig config = StorySaverConfig.getInstance(RuntimeEnvironment.getApplication());
        // Today's date in the same yyyyMMdd form the save name uses, so the taken file below
        // collides with the carousel's first name.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        NavHistoryActivity history = openHistory();
        DownloadItem post = download(history, "https://www.instagram.com/p/AAimg01/");
        AppHost.layout(history);
        assertEquals("Morning walk #sunset", ((TextView) ((ListView) history.findViewById(R.id.list)).getChildAt(0)
                .findViewById(R.id.title)).getText().toString());

        // A second parse of the same link adds no row; only the toast appears, checked
        // immediately.
        history.parseFromUrl("https://www.instagram.com/p/AAimg01/", 1);
        assertEquals(history.getString(R.string.messege_url_already_downloaded), toastText());
        assertEquals(1, rows().size());

        // A name already taken in the save folder (<owner>_<yyyyMMdd>_<n>) gets a suffix.
        File taken = new File(new File(post.getFilePath()).getParentFile(), "bob_" + day + "_" + config.getNameIndex() + ".png");
        // createNewFile returns false when the file already exists, so this also proves the name
        // was free beforehand.
        assertTrue(taken.createNewFile());
        DownloadItem carousel = download(history, "https://www.instagram.com/p/BBcar01/");
        assertEquals(8, carousel.getType());
        assertEquals(2, carousel.items.size());
        // For example, bob_<day>_<n>.png already exists, so the carousel's first image is expected
        // as bob_<day>_<n>_0.png.
        assertEquals(taken.getName().replace(".png", "_0.png"),
                new File(carousel.items.get(0).resolveImagePath(history)).getName());
        assertTrue(carousel.items.get(1).isVideo());
    }

    @Test
    public void rowOpensAndMoreMenuAndDeleteModeRemoveFilesAndRows() {
        NavHistoryActivity history = openHistory();
        DownloadItem first = download(history, "https://www.instagram.com/p/BBimg01/");
        DownloadItem second = download(history, "https://www.instagram.com/p/DDimg01/");
        ListView list = history.findViewById(R.id.list);

        AppHost.idle(600);
        AppHost.layout(history);
        // The older download sits in row 1 beneath the newer one; the deletion below confirms this
        // when first's file disappears.
        list.getChildAt(1).findViewById(2131296656).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryListExternalActivity.class.getName(), open.getComponent().getClassName());

        list.getChildAt(1).findViewById(2131296328).performClick();
        // Two dialogs open one after another, so each step reads the latest dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(AppHost.waitFor(() -> rows().size() == 1 && history.adapter.getCount() == 1, 5000));
        assertFalse(new File(first.getFilePath()).exists());

        // Three menu items in sequence, then a single confirmation, clear every remaining row and
        // the second download's file.
        shadowOf(history).clickMenuItem(1);
        shadowOf(history).clickMenuItem(4);
        shadowOf(history).clickMenuItem(5);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        assertTrue(AppHost.waitFor(() -> rows().isEmpty() && history.adapter.getCount() == 0, 5000));
        assertFalse(new File(second.getFilePath()).exists());
    }

    /**
     * Written by the EventBus delivery and read by the waitFor polling, so the field is volatile.
     */
    private volatile String failedPath;

    @Subscribe
    public void onEvent(DownloadEvent event) {
        // Events with any other status are ignored, and a later status 7 event overwrites the
        // path.
        if (event.status == 7) {
            failedPath = event.path;
        }
    }

    @Test
    public void failedDownloadStaysInHistoryAndRetriesOnTap() throws Exception {
        File blocker = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blocker");
        assertTrue(blocker.createNewFile());
        // A file cannot be the parent of a directory, so the save folder cannot be created and the
        // download cannot write its file.
        StorySaverConfig.getInstance(RuntimeEnvironment.getApplication()).setRenameDownloadDir(new File(blocker, "saved").getPath());
        NavHistoryActivity history = openHistory();
        // Registered only around this parse and unregistered once a path arrives, so no other
        // download's event reaches the test object.
        EventBus.getDefault().register(this);
        history.parseFromUrl("https://www.instagram.com/p/BBvid01/", 1);
        assertTrue(AppHost.waitFor(() -> failedPath != null, 20000));
        EventBus.getDefault().unregister(this);
        assertEquals(newest().getFilePath(), failedPath);
        assertFalse(new File(newest().getFilePath()).exists());
        assertEquals(1, history.adapter.getCount());

        // Deleting the plain file lets the same folder path be created on the retry.
        assertTrue(blocker.delete());
        AppHost.idle(600);
        AppHost.layout(history);
        ((ListView) history.findViewById(R.id.list)).getChildAt(0).findViewById(2131296656).performClick();
        assertTrue(AppHost.waitFor(() -> filesExist(newest()) && rows().get(0).getStatus() == 2, 20000));
    }

    @Test
    public void sharedPostAndStoryLinksDownload() throws Exception {
        // The first text has words before its link; the second is a stories link, so both share
        // paths are exercised.
        for (String text : new String[] {"look https://www.instagram.com/p/BBtv001/", "https://www.instagram.com/stories/bob/3003/"}) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            // Expected row count for this round, computed before the share so each round waits for
            // exactly one new row.
            int count = rows().size() + 1;
            start(ShareJumpActivity.class, send);
            // The share screen starts an intermediate screen, which in turn must start the history
            // screen.
            startNext();
            assertTrue(startNext() instanceof NavHistoryActivity);
            assertTrue(AppHost.waitFor(() -> rows().size() == count && filesExist(newest()) && rows().get(0).getStatus() == 2, 20000));
            // Destroys this round's screens so the next shared link is not also handled by them.
            close();
        }
        List<CachedMedia> rows = rows();
        assertEquals(2, rows.size());
        // The story link was shared last, so it is the newest row.
        assertEquals(1, rows.get(0).getType());
    }

    /** Also: with nothing added yet, the stats line reads a rate of 0 %, not NaN. */
    @Test
    public void badLinksShowTheirMessage() {
        NavHistoryActivity history = openHistory();
        // Read before any link is parsed, when the history is still empty.
        assertFalse(((TextView) history.findViewById(R.id.tv_stats)).getText().toString().contains("NaN"));
        history.parseFromUrl("https://www.instagram.com/explore/", 1);
        // The unsupported link is rejected at once, so its toast is checked without waiting.
        assertEquals(history.getString(R.string.paste_link_unsupported), toastText());
        history.parseFromUrl("https://www.instagram.com/p/ZZnone01/", 1);
        // This link is only rejected after its data request fails, so the toast is awaited.
        assertTrue(AppHost.waitFor(() -> history.getString(R.string.get_data_failed).equals(toastText()), 10000));
        assertTrue(rows().isEmpty());
    }
}
