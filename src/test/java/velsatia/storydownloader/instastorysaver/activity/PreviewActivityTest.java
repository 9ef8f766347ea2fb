/*
 * Drives PreviewActivity and StoryListExternalActivity with posts built in code. post makes an
 * image post, or an image-and-video carousel, owned by alice, with media URLs on the service named
 * by ServiceUrlInterceptor.PROPERTY. intent wraps one post in the previewSelectList extra at
 * position 0. Before each test the user signs in and a package with the INSTAGRAM name is
 * installed in the shadow package manager, so repost intents can target it. Downloads are followed
 * through HistoryDao records and MediaUtils's file check, and started screens through the shadow
 * application's queue of started intents.
 */
package velsatia.storydownloader.instastorysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.CachedMedia;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.HistoryDao;
import unnamed.JsonConverter;
import unnamed.ServiceUrlInterceptor;
import unnamed.StoryItem;
import unnamed.TagBean;

/**
 * The preview of a post (PreviewActivity, opened by the list screens with "previewSelectList") and
 * the story pager (StoryListExternalActivity, opened for history items and profile avatars).
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Only the package name matters here: repost intents are checked to name it.
     */
    private static final String INSTAGRAM = "com.instagram.android";
    private static final String CAPTION = "Morning walk #sunset with @bob";

    @Before
    public void signIn() throws Exception {
        AppHost.setUp();
        AppHost.openMain(AppHost.openLogin());
        // A PackageInfo with an ApplicationInfo of the same package name is enough for the shadow
        // package manager to list the package as installed.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = INSTAGRAM;
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = INSTAGRAM;
        shadowOf(app().getPackageManager()).installPackage(instagram);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String media(String name) {
        // Every media URL is built on the base from this system property, so media("red.png") ends
        // in "/media/red.png"; a name with no file there, such as gone.png, makes the download
        // fail.
        return System.getProperty(ServiceUrlInterceptor.PROPERTY) + "/media/" + name;
    }

    /** A post as the tag and saved screens fill it: an image, or a carousel of an image and a video. */
    private static DownloadItem2 post(String id, boolean carousel) {
        DownloadItem2 item = new DownloadItem2();
        OwnerBean owner = new OwnerBean();
        owner.setId("1001");
        owner.setUsername("alice");
        owner.setProfileUrl(media("red.png"));
        item.id = id;
        item.title = CAPTION;
        item.takenTime = 1600000000L;
        item.imageUrl = media("teal.png");
        item.ownerJson = new JsonConverter().toJson(owner);
        item.username = "alice";
        // Without carousel the post is a single image, unless the caller sets videoUrl to a clip
        // afterwards.
        if (carousel) {
            StoryItem image = new StoryItem();
            image.setImageUrl(media("red.png"));
            StoryItem video = new StoryItem();
            video.setImageUrl(media("blue.png"));
            video.setVideoUrl(media("clip.mp4"));
            video.setVideo(true);
            item.items.add(image);
            item.items.add(video);
            JSONArray array = new JSONArray();
            for (StoryItem s : item.items) {
                array.put(s.toJson());
            }
            // For a carousel, videoUrl holds the items as a JSON array next to item.items; the
            // preview of post 2003 is expected to show these two entries.
            item.videoUrl = array.toString();
        }
        return item;
    }

    private static Intent intent(Class<? extends Activity> screen, DownloadItem2 item) {
        ArrayList<DownloadItem2> list = new ArrayList<>();
        list.add(item);
        // position 0 selects the only entry; the ArrayList goes in as a Serializable extra.
        return new Intent(app(), screen).putExtra("position", 0).putExtra("previewSelectList", list);
    }

    private static PreviewActivity preview(DownloadItem2 item) {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent(PreviewActivity.class, item)).setup().get();
        // Layout gives the RecyclerView and buttons their sizes so item counts, visibility and
        // visible texts can be read.
        AppHost.layout(preview);
        return preview;
    }

    private static CachedMedia record(String id) {
        // History rows are looked up by the post id used as the raw URL key, for example "2001".
        return HistoryDao.getInstance().findByRawUrl(app(), id);
    }

    private static boolean saved(String id) {
        CachedMedia row = record(id);
        // A post counts as saved only when its row exists, has status 2 and its file is on disk;
        // deleting the file in the download test breaks the last condition.
        return row != null && row.getStatus() == 2 && MediaUtils.isDownloaded(app(), row);
    }

    private static Intent nextStarted() {
        // Pops one recorded start; calling it alone discards a start the test does not check, so
        // the next call sees the intent of the next click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text of the first TextView inside the latest toast's view; null when no toast
        // was shown or its view has no TextView.
        TextView text = toast == null ? null : AppHost.find(toast.getView(), TextView.class);
        return text == null ? null : text.getText().toString();
    }

    /** Clicks the span of the caption that starts with the given text. */
    private static void clickLink(Activity activity, String link) {
        TextView caption = activity.findViewById(R.id.tv_describe);
        Spanned text = (Spanned) caption.getText();
        // A span matches only when its covered text equals the link exactly, for example "#sunset"
        // in CAPTION; its onClick is called as a tap on the caption would.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(caption);
                return;
            }
        }
        throw new AssertionError("no link " + link + " in " + text);
    }

    @Test
    public void previewShowsPostsAndClosesOnBack() {
        PreviewActivity image = preview(post("2001", false));
        assertFalse(image.isFinishing());
        assertEquals(1, ((RecyclerView) image.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        List<String> texts = AppHost.visibleTexts(image);
        assertTrue(texts.toString(), texts.contains("alice") && texts.contains(CAPTION));
        // Share stays hidden until the post is downloaded; the download test waits for it to
        // appear.
        assertEquals(View.GONE, image.findViewById(R.id.shareBtn).getVisibility());
        image.findViewById(R.id.backBtn).performClick();
        assertTrue(image.isFinishing());

        PreviewActivity carousel = preview(post("2003", true));
        assertEquals(2, ((RecyclerView) carousel.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        DownloadItem2 clip = post("2002", false);
        clip.videoUrl = media("clip.mp4");
        MyVideoPlayer player = preview(clip).findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // A video post must be playing once the preview is laid out.
        assertEquals(MyVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void captionLinksOpenTagAndProfile() {
        PreviewActivity preview = preview(post("2001", false));
        clickLink(preview, "#sunset");
        Intent tag = nextStarted();
        assertEquals(TagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("sunset", ((TagBean) tag.getSerializableExtra("tag")).getName());

        clickLink(preview, "@bob");
        // The @bob link does not start the profile at once, so the queue is polled for up to ten
        // seconds until a UserInformationActivity start appears; other starts popped meanwhile are
        // discarded.
        assertTrue(AppHost.waitFor(() -> {
            Intent next = nextStarted();
            return next != null && UserInformationActivity.class.getName().equals(next.getComponent().getClassName());
        }, 10000));
    }

    @Test
    public void downloadFromPreviewSavesThenSharesAndReposts() {
        PreviewActivity preview = preview(post("2001", false));
        preview.findViewById(R.id.downloadBtn).performClick();
        // Polls the history record and the file for up to 30 seconds.
        assertTrue(AppHost.waitFor(() -> saved("2001"), 30000));
        assertTrue(AppHost.waitFor(() -> preview.findViewById(R.id.shareBtn).getVisibility() == View.VISIBLE, 5000));
        // Discards the start recorded during the download so the chooser below is the next intent
        // read.
        nextStarted();
        preview.findViewById(R.id.shareBtn).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // idle(600) steps past the 500 ms fast-click window so the repost click after share is not
        // ignored.
        AppHost.idle(600);
        preview.findViewById(R.id.saveBtn).performClick();
        // The repost is wrapped in a chooser whose EXTRA_INTENT targets the INSTAGRAM package
        // installed in signIn.
        assertEquals(INSTAGRAM, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        // Downloaded already: the snackbar leads to the history; with the file gone, an error.
        // A snackbar queued behind another is held only weakly and may be collected before it
        // shows, so the first screen's one closes first.
        assertTrue(AppHost.waitFor(() -> preview.findViewById(com.google.android.material.R.id.snackbar_text) == null, 10000));
        // A second preview of the same post finds it downloaded, so share shows at once and a
        // download click brings a snackbar whose action opens the history.
        PreviewActivity again = preview(post("2001", false));
        assertEquals(View.VISIBLE, again.findViewById(R.id.shareBtn).getVisibility());
        again.findViewById(R.id.downloadBtn).performClick();
        assertTrue(AppHost.waitFor(() -> again.findViewById(com.google.android.material.R.id.snackbar_action) != null, 5000));
        TextView action = again.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(again.getString(R.string.view_now).toUpperCase(), action.getText().toString());
        action.performClick();
        assertEquals(NavHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // buildFileInfo gives the saved file's path for the record; deleting the file leaves the
        // record, so the next download click must report save_file_error.
        DownloadItem file = MediaUtils.buildFileInfo(app(), record("2001"));
        assertTrue(new File(file.getFilePath()).delete());
        again.findViewById(R.id.downloadBtn).performClick();
        assertEquals(again.getString(R.string.save_file_error), toastText());
    }

    @Test
    public void historyItemOpensStoryPagerThatCopiesSharesAndReposts() {
        preview(post("2001", false)).findViewById(R.id.downloadBtn).performClick();
        assertTrue(AppHost.waitFor(() -> saved("2001"), 30000));
        nextStarted();
        // The history screen lists the download made just above; a child view of its first row,
        // looked up by a numeric id, opens the story pager.
        NavHistoryActivity history = Robolectric.buildActivity(NavHistoryActivity.class).setup().get();
        AppHost.layout(history);
        ((ListView) history.findViewById(R.id.list)).getChildAt(0).findViewById(2131296656).performClick();
        // startNext builds the activity the row started, which must be a
        // StoryListExternalActivity.
        Activity pager = AppHost.startNext();
        assertTrue(pager instanceof StoryListExternalActivity);
        AppHost.layout(pager);

        pager.findViewById(R.id.btn_caption).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // btn_caption must copy the post's caption to the clipboard unchanged.
        assertEquals(CAPTION, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppHost.idle(600); // the history row's tap counts in the 500 ms fast-click window too
        pager.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        AppHost.idle(600);
        pager.findViewById(R.id.btn_repost).performClick();
        assertEquals(INSTAGRAM, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void remoteStoryPagerDownloadsAndSharesOnceSaved() {
        // With is_avatar set, the download button of the pager must save post 2001 as the preview
        // does.
        Activity avatar = Robolectric.buildActivity(StoryListExternalActivity.class,
                intent(StoryListExternalActivity.class, post("2001", false)).putExtra("is_avatar", true)).setup().get();
        AppHost.layout(avatar);
        avatar.findViewById(R.id.btn_download).performClick();
        assertTrue(AppHost.waitFor(() -> saved("2001"), 30000));

        Activity pager = Robolectric.buildActivity(StoryListExternalActivity.class,
                intent(StoryListExternalActivity.class, post("2003", true))).setup().get();
        AppHost.layout(pager);
        // Discards the start left from the first pager; share on a post not yet saved downloads it
        // first, so the chooser is polled for up to 20 seconds and the post is then expected
        // saved.
        nextStarted();
        pager.findViewById(R.id.btn_share).performClick();
        assertTrue(AppHost.waitFor(() -> {
            Intent next = nextStarted();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        }, 20000));
        assertTrue(saved("2003"));

        // A share whose download fails ends its wait: the loading spinner goes.
        DownloadItem2 gone = post("2005", false);
        gone.imageUrl = media("gone.png");
        Activity failing = Robolectric.buildActivity(StoryListExternalActivity.class, intent(StoryListExternalActivity.class, gone)).setup().get();
        AppHost.layout(failing);
        // The idle keeps the share click outside the fast-click window of earlier clicks.
        AppHost.idle(600);
        failing.findViewById(R.id.btn_share).performClick();
        ViewGroup loading = failing.findViewById(R.id.story_loading_container);
        // The spinner must appear in story_loading_container right after the click and go once the
        // gone.png download fails.
        assertTrue(AppHost.find(loading, ProgressBar.class) != null);
        assertTrue(AppHost.waitFor(() -> AppHost.find(loading, ProgressBar.class) == null, 30000));
    }

    /**
     * A page is the shown one when its left edge equals the pager's scroll offset; that page's
     * player must be playing and every other page's player must not.
     */
    private static void assertOnlyShownPagePlays(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            MyVideoPlayer player = page.findViewById(R.id.video_player);
            assertEquals(page.getLeft() == pages.getScrollX(), player.getCurrentState() == MyVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }

    /** Of two videos side by side, only the shown one plays; a swipe plays the other instead. */
    @Test
    public void storyPagerPlaysOnlyTheShownVideo() {
        ArrayList<DownloadItem2> videos = new ArrayList<>();
        for (String id : new String[]{"2002", "2004"}) {
            DownloadItem2 clip = post(id, false);
            clip.videoUrl = media("clip.mp4");
            videos.add(clip);
        }
        Activity pager = Robolectric.buildActivity(StoryListExternalActivity.class, new Intent(app(), StoryListExternalActivity.class)
                .putExtra("position", 0).putExtra("previewSelectList", videos)).setup().get();
        AppHost.layout(pager);
        ViewPager pages = pager.findViewById(R.id.preview_pager);
        // Two children mean both pages exist side by side, so the check covers a shown and a
        // hidden player.
        assertEquals(2, pages.getChildCount());
        assertOnlyShownPagePlays(pages);
        // Switching without smooth scroll moves the scroll offset at once, so the check right
        // after sees the second page as shown.
        pages.setCurrentItem(1, false);
        assertOnlyShownPagePlays(pages);
    }
}
