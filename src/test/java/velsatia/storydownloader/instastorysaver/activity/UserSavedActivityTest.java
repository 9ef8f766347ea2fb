package velsatia.storydownloader.instastorysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServiceUrlInterceptor;
import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;

/** The drawer's saved posts of the signed-in user, from the stand-in, page by page. */
@RunWith(RobolectricTestRunner.class)
public class UserSavedActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /** Signs in as the user and returns the main screen. */
    private static Activity main(String username) throws Exception {
        AppHost.signIn(AppHost.openLogin(), username);
        return AppHost.startNext();
    }

    /** Taps the drawer's saved item and returns the screen it starts. */
    private static UserSavedActivity open(Activity main) {
        main.findViewById(R.id.lin_nav_save).performClick();
        return (UserSavedActivity) AppHost.startNext();
    }

    private static RecyclerView grid(Activity screen) {
        AppHost.layout(screen);
        return screen.findViewById(R.id.rv);
    }

    /**
     * alice saved five posts, two a page: the first page asks for the second by itself, and a drag
     * of the grid near its end loads the third. A later page with no post keeps the grid.
     */
    @Test
    public void savedPostsLoadPageByPage() throws Exception {
        UserSavedActivity screen = open(main(null));
        assertTrue(AppHost.waitFor(() -> grid(screen).getChildCount() == 4, 10000));
        AppHost.idle(500);
        assertEquals(4, grid(screen).getChildCount());

        long t = SystemClock.uptimeMillis();
        grid(screen).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
        grid(screen).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 200, 0));
        grid(screen).dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 200, 0));
        assertTrue(AppHost.waitFor(() -> grid(screen).getChildCount() == 5, 10000));
        assertEquals("2006", screen.posts.get(4).getId());

        screen.onPostsLoaded("", new ArrayList<>());
        assertTrue(grid(screen).isShown());
        assertFalse(screen.findViewById(R.id.history_empty_text).isShown());
    }

    /** A user with no saved posts sees the empty text. */
    @Test
    public void emptyListShowsItsText() throws Exception {
        UserSavedActivity screen = open(main("dave"));
        AppHost.idle(1000);
        assertTrue(screen.findViewById(R.id.history_empty_text).isShown());
        assertFalse(grid(screen).isShown());
    }

    /** A failed first request shows the reload view; tapping it loads the list. */
    @Test
    public void failureShowsReloadWhichLoads() throws Exception {
        Activity main = main(null);
        String service = System.getProperty(ServiceUrlInterceptor.PROPERTY);
        System.setProperty(ServiceUrlInterceptor.PROPERTY, "http://127.0.0.1:1");
        UserSavedActivity screen;
        try {
            screen = open(main);
            AppHost.idle(2000);
        } finally {
            System.setProperty(ServiceUrlInterceptor.PROPERTY, service);
        }
        View reload = screen.findViewById(R.id.empty_for_history);
        assertTrue(reload.isShown());
        assertEquals(screen.getString(R.string.tips_network_error), ShadowToast.getTextOfLatestToast());

        reload.performClick();
        assertTrue(AppHost.waitFor(() -> grid(screen).getChildCount() == 4, 10000));
        assertTrue(grid(screen).isShown());
        assertFalse(reload.isShown());
    }

    /**
     * The post-info template comes from the hidden asset: a tap on a post not yet in the history,
     * and the download bar in select mode, end in the error toast with the spinner closed.
     */
    @Test
    public void tapAndDownloadEndInTheirErrorPath() throws Exception {
        UserSavedActivity screen = open(main(null));
        assertTrue(AppHost.waitFor(() -> grid(screen).getChildCount() == 4, 10000));
        View spinnerHost = screen.findViewById(R.id.cl_download_proc);
        AppHost.idle(600); // taps closer than 500 ms to the last one are dropped

        grid(screen).getChildAt(0).performClick();
        assertNotNull(AppHost.find(spinnerHost, ProgressBar.class));
        assertTrue(AppHost.waitFor(() -> AppHost.find(spinnerHost, ProgressBar.class) == null, 10000));
        assertEquals(screen.getString(R.string.story_null), ShadowToast.getTextOfLatestToast());

        grid(screen).getChildAt(1).performLongClick();
        grid(screen).getChildAt(1).performClick();
        screen.findViewById(R.id.ll_download_bar).performClick();
        assertEquals(screen.getString(R.string.error_saving_fail) + "...", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitFor(() -> AppHost.find(spinnerHost, ProgressBar.class) == null
                && screen.getString(R.string.story_null).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
