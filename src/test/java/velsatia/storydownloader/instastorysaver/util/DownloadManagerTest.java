/*
 * Robolectric tests of DownloadManager and DownloadMediaInserter run real HTTP downloads against a
 * local server and check the files, history rows, counters and events they produce. setUp starts
 * the server, initializes FileDownloader and binds its two service classes in this process, then
 * points the snapshot flow at a MessageSnapshotGate so task messages reach the app side. The test
 * registers on the EventBus to collect DownloadEvent and DownloadStateEvent. awaitEnds drives the
 * main looper until the wanted number of distinct paths have ended, and tearDown drains the looper
 * before it unregisters and stops the server.
 */
package velsatia.storydownloader.instastorysaver.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import unnamed.CachedMedia;
import unnamed.DownloadEvent;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.HistoryDao;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Refilled in setUp with the bytes 0 to 255 repeating, so a file compared against it shows
     * every byte arrived and in order.
     */
    private static final byte[] BODY = new byte[20000];

    private final List<DownloadEvent> events = new ArrayList<>();
    private final List<DownloadStateEvent> stored = new ArrayList<>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) i;
        }
        // Port 0 makes the system pick a free port, and url reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/m.jpg", ex -> {
            // The length is declared, so the client receives a fixed-length body of 20000 bytes.
            ex.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/gone.jpg", ex -> {
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        // The host's part: bind the downloader's services in this process. They take the
        // downloader's database when created, so it is set up first.
        app = RuntimeEnvironment.getApplication();
        // Must run before the services are created, since they take the downloader's database on
        // creation.
        FileDownloader.setupOnApplicationOnCreate(app).commit();
        for (Class<? extends Service> c : java.util.Arrays.<Class<? extends Service>>asList(
                FileDownloadService.SeparateProcessService.class, FileDownloadService.SharedMainProcessService.class)) {
            // Each service is created and its binder registered for its component, so the
            // downloader's bindService gets an in-process binder.
            Service service = Robolectric.buildService(c).create().get();
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c),
                    service.onBind(new Intent(app, c)));
        }
        // Service and app share this process: the app's side takes the task messages.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Runs what the downloader still posted, so no callback is left half done for the next test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    @Subscribe
    public void onEvent(DownloadEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onStored(DownloadStateEvent event) {
        stored.add(event);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    private DownloadEvent download(String name, File target) throws Exception {
        // Starts one task and returns its end event; awaitEnds asserts that exactly one path ended
        // before the deadline.
        DownloadManager.getInstance().download(url(name), target.getAbsolutePath(), "0_1", true);
        return awaitEnds(1).get(0);
    }

    /** Runs the main looper until count files have reported completed (5) or error (7). */
    private List<DownloadEvent> awaitEnds(int count) throws Exception {
        List<DownloadEvent> ends = new ArrayList<>();
        // A 20 s deadline; if it passes with fewer ends, the assertion below fails.
        long end = System.currentTimeMillis() + 20000;
        while (ends.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Rebuilt from all events on every pass, keeping the first end event for each path, so
            // repeated ends for one file count once.
            ends.clear();
            List<String> paths = new ArrayList<>();
            for (DownloadEvent event : events) {
                if ((event.status == 5 || event.status == 7) && !paths.contains(event.path)) {
                    paths.add(event.path);
                    ends.add(event);
                }
            }
            // The sleep gives the downloader's threads time to progress between looper runs.
            Thread.sleep(50);
        }
        assertEquals(count, ends.size());
        return ends;
    }

    @Test
    public void downloadSavesFileAndPostsCompleted() throws Exception {
        File target = new File(app.getCacheDir(), "StorySaver/m.jpg");
        // Read first so that the check holds whatever count earlier runs saved.
        int finished = StorySaverConfig.getInstance(app).getDownloadFinishedNumber();

        DownloadEvent end = download("m.jpg", target);

        assertEquals(5, end.status);
        assertEquals(-3, end.state);
        assertEquals(target.getAbsolutePath(), end.path);
        // The file on disk must equal the full served body.
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // The first event posted carries status 1, ahead of any end.
        assertEquals(1, events.get(0).status);
        // A completed download raises the finished counter by one.
        assertEquals(finished + 1, StorySaverConfig.getInstance(app).getDownloadFinishedNumber());
        // The wake lock taken for the task is released once it ends.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A failed task posts the error with its cause and lets the wake lock go. */
    @Test
    public void failedDownloadPostsErrorAndReleasesWakeLock() throws Exception {
        File target = new File(app.getCacheDir(), "StorySaver/gone.jpg");

        DownloadEvent end = download("gone.jpg", target);

        assertEquals(7, end.status);
        assertEquals(-1, end.state);
        assertNotNull(end.error);
        // Nothing is left at the target path after the 404.
        assertFalse(target.exists());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** A post's image goes to the save folder as <username>_<yyyyMMdd>_<n>.png; its row ends at 2. */
    @Test
    public void insertedPostIsSavedUnderOwnerNameWithHistoryRow() throws Exception {
        DownloadItem2 item = new DownloadItem2();
        item.id = "post1";
        item.imageUrl = url("m.jpg");
        item.username = "alice";
        item.ownerJson = "{\"username\":\"alice\"}";
        // Constructing the inserter is enough to start the work: the history row is already at
        // status 1 before the download ends.
        new DownloadMediaInserter(app, item);
        assertEquals(1, HistoryDao.getInstance().findByRawUrl(app, "post1").getStatus());
        DownloadEvent end = awaitEnds(1).get(0);

        assertEquals(5, end.status);
        File saved = new File(end.path);
        // The file lands in the configured save directory, not in the cache directory.
        assertEquals(new File(CrashLogStorage.getSaveDir(app, false)), saved.getParentFile());
        // The pattern accepts any digits after the date, so the test does not depend on the
        // counter value; the message shows the actual name.
        assertTrue(saved.getName(), saved.getName().matches("alice_\\d{8}_\\d+\\.png"));
        assertArrayEquals(BODY, Files.readAllBytes(saved.toPath()));
        // The stored-state event carries the media id of the inserted item.
        assertEquals("post1", stored.get(0).media.getMediaId());
        CachedMedia row = HistoryDao.getInstance().findByRawUrl(app, "post1");
        assertEquals(2, row.getStatus());
        assertEquals(saved.getAbsolutePath(), MediaUtils.getFilePath(app, row));
    }

    /** Each story item of a carousel gets its own file; the row ends at 2 once all are there. */
    @Test
    public void carouselSavesEveryItemBeforeRowIsDone() throws Exception {
        DownloadItem2 item = new DownloadItem2();
        item.id = "post2";
        item.imageUrl = url("m.jpg");
        item.username = "bob";
        // Each child goes into items and, as JSON, into an array that ends up in videoUrl, so the
        // inserter finds the children both ways.
        JSONArray children = new JSONArray();
        // Different query strings on the same path give two distinct URLs that the one /m.jpg
        // handler serves.
        for (String name : new String[] {"m.jpg?a", "m.jpg?b"}) {
            StoryItem child = new StoryItem();
            child.setImageUrl(url(name));
            item.items.add(child);
            children.put(child.toJson());
        }
        item.videoUrl = children.toString();

        new DownloadMediaInserter(app, item);
        // Two distinct target paths must end, one for each child.
        List<DownloadEvent> ends = awaitEnds(2);

        for (DownloadEvent end : ends) {
            assertEquals(5, end.status);
            assertTrue(end.path, new File(end.path).getName().matches("bob_\\d{8}_\\d+\\.png"));
        }
        // Once both files have ended, the row has reached status 2.
        assertEquals(2, HistoryDao.getInstance().findByRawUrl(app, "post2").getStatus());
    }
}
