package velsatia.storydownloader.instastorysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

import unnamed.CachedMedia;
import unnamed.DatabaseManager;
import unnamed.DownloadItem2;
import unnamed.HistoryDao;
import unnamed.ServiceUrlInterceptor;
import unnamed.TagBean;

/**
 * Search from the main screen's search icon: users and tags found on the stand-in, a row opens
 * the user or the tag page, and the empty and failed states; the tag page reached from its row:
 * its posts page by page, following the tag, and downloading selected posts.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private Activity search;

    @Before
    public void openSearch() throws Exception {
        AppHost.setUp();
        Activity main = AppHost.openMain(AppHost.openLogin());
        main.findViewById(R.id.img_search).performClick();
        search = AppHost.startNext();
    }

    private void search(String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        search.findViewById(R.id.search_button).performClick();
    }

    /** The root view of the users' or the tags' result page. */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type);
    }

    private View firstRow(View page) {
        RecyclerView list = page.findViewById(R.id.search_list);
        AppHost.layout(search);
        return list.getChildAt(0);
    }

    @Test
    public void userFoundOpensProfile() {
        search("bob");
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(search).contains("Bob Example"), 10000));
        View row = firstRow(page(SearchUserFragment.class));
        row.findViewById(R.id.cb_user_favorite).performClick();
        assertNotNull(DatabaseManager.getInstance().findFavoriteByUserId(search, "1002"));
        AppHost.idle(600); // the search button's tap opened this screen; taps within 500 ms are dropped
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob", ((FavoriteBean) next.getSerializableExtra("data")).getUsername());
    }

    /** Runs the action and waits for the condition with the stand-in out of reach. */
    private static boolean offline(Runnable action, BooleanSupplier condition) {
        String service = System.getProperty(ServiceUrlInterceptor.PROPERTY);
        System.setProperty(ServiceUrlInterceptor.PROPERTY, "http://127.0.0.1:1");
        try {
            action.run();
            return AppHost.waitFor(condition, 10000);
        } finally {
            System.setProperty(ServiceUrlInterceptor.PROPERTY, service);
        }
    }

    private static int posts(TagActivity tag) {
        return ((RecyclerView) tag.findViewById(R.id.recycerview)).getAdapter().getItemCount();
    }

    /**
     * Searches the tag, taps its row on the tags' page and returns the tag page it opens once its
     * first page (two posts) is in; offline, once its retry view shows instead.
     */
    private TagActivity openTag(String name, boolean offline) {
        search(name);
        ((ViewPager) search.findViewById(R.id.search_pager)).setCurrentItem(1, false);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(search).contains("#" + name), 10000));
        AppHost.idle(600); // taps within 500 ms of the last one are dropped (ClickLimiter)
        firstRow(page(SearchTagFragment.class)).performClick();
        TagActivity[] tag = new TagActivity[1];
        if (offline) {
            assertTrue(offline(() -> tag[0] = (TagActivity) AppHost.startNext(),
                    () -> tag[0].findViewById(R.id.stub_retry).isShown()));
        } else {
            tag[0] = (TagActivity) AppHost.startNext();
            assertTrue(AppHost.waitFor(() -> posts(tag[0]) == 2, 10000));
        }
        assertEquals(name, ((TagBean) tag[0].getIntent().getSerializableExtra("tag")).getName());
        AppHost.idle(600);
        return tag[0];
    }

    @Test
    public void tagPageListsPostsAndPagesOn() {
        TagActivity tag = openTag("sunset", true);
        tag.findViewById(R.id.stub_retry).performClick();
        // Three public posts hold #sunset; the stand-in pages them two at a time.
        assertTrue(AppHost.waitFor(() -> posts(tag) == 2, 10000));
        tag.onLoadMore(null);
        assertTrue(AppHost.waitFor(() -> posts(tag) == 3, 10000));
        tag.onRefresh(null);
        assertTrue(AppHost.waitFor(() -> posts(tag) == 2, 10000));

        // A tapped post is read by its shortcode and previewed.
        AppHost.idle(600);
        AppHost.layout(tag);
        ((RecyclerView) tag.findViewById(R.id.recycerview)).getChildAt(0).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(tag).peekNextStartedActivity() != null, 10000));
        Activity preview = AppHost.startNext();
        assertTrue(preview instanceof PreviewActivity);
        List<?> items = (List<?>) preview.getIntent().getSerializableExtra("previewSelectList");
        assertTrue(((DownloadItem2) items.get(0)).title.contains("#sunset"));
    }

    @Test
    public void followAndUnfollowTag() {
        TagActivity tag = openTag("travel", false);
        CompoundButton follow = tag.findViewById(R.id.follow);
        for (boolean on : new boolean[] {true, false}) {
            follow.performClick();
            AppHost.idle(300);
            assertEquals(on, DatabaseManager.getInstance().findTagByName(tag, "travel") != null);
            // The search page hears the LightCardChangedEvent and shows the tag's new state.
            assertEquals(on, firstRow(page(SearchTagFragment.class)).<CompoundButton>findViewById(R.id.cb_user_favorite).isChecked());
        }
        // The star of the search row follows it as well.
        firstRow(page(SearchTagFragment.class)).findViewById(R.id.cb_user_favorite).performClick();
        assertNotNull(DatabaseManager.getInstance().findTagByName(tag, "travel"));
    }

    @Test
    public void downloadSelectedPosts() {
        TagActivity tag = openTag("sunset", false);
        tag.findViewById(R.id.select).performClick();
        RecyclerView grid = tag.findViewById(R.id.recycerview);
        AppHost.layout(tag);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        AppHost.idle(600);
        tag.findViewById(R.id.stub_download).performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppHost.waitFor(() -> {
            List<CachedMedia> rows = HistoryDao.getInstance().listPage(app, 50, 0);
            return rows.size() == 2 && rows.get(0).getStatus() == 2 && rows.get(1).getStatus() == 2;
        }, 20000));
        for (CachedMedia row : HistoryDao.getInstance().listPage(app, 50, 0)) {
            assertTrue(new File(row.getFilePath(), row.getFileName()).exists());
        }
        assertTrue(AppHost.visibleTexts(tag).contains(tag.getString(R.string.repost_image_success)));
        // The snackbar's action opens the saved file.
        tag.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(StoryListExternalActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null ? null : AppHost.find(toast.getView(), TextView.class);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void noMatchFailureAndNoSessionShowTheirStates() {
        search("nobodyhere");
        View users = page(SearchUserFragment.class);
        assertTrue(AppHost.waitFor(() -> users.findViewById(R.id.empty_text).isShown(), 10000));

        assertTrue(offline(() -> search("bob"), () -> users.findViewById(R.id.empty_layout).isShown()));
        assertEquals(search.getString(R.string.search_fail), toastText());
        users.findViewById(R.id.empty_layout).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(search).contains("Bob Example"), 10000));

        // The session has ended: the service answers login_required.
        Cookies.setCook(null);
        search("bob");
        assertTrue(AppHost.waitFor(() -> users.findViewById(R.id.empty_layout).isShown(), 10000));
        assertEquals(search.getString(R.string.insta_server_error), toastText());
    }
}
