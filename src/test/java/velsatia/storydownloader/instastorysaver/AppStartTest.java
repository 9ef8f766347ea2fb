package velsatia.storydownloader.instastorysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velsatia.storydownloader.instastorysaver.activity.MainActivity;
import velsatia.storydownloader.instastorysaver.activity.ParseLoginActivity;
import velsatia.storydownloader.instastorysaver.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughLoginToMainScreen() throws Exception {
        AppHost.setUp();
        Activity login = AppHost.openLogin();
        // With no remote config the app picks the page-parsing login.
        assertEquals(ParseLoginActivity.class, login.getClass());

        Activity main = AppHost.openMain(login);
        assertEquals(MainActivity.class, main.getClass());
        List<String> texts = AppHost.visibleTexts(main);
        // The signed-in user, the three tabs and the people alice follows on the stand-in.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "alice", "Alice Example", "Following", "Home", "Feed", "bob", "carol")));
    }

    @Test
    public void storedAccountGoesThroughSplashToMainScreen() throws Exception {
        AppHost.setUp();
        assertEquals(SplashActivity.class, AppHost.openSplash("bob").getClass());
        Activity main = AppHost.showMain(AppHost.startNext());
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(AppHost.visibleTexts(main).contains("Bob Example"));
    }
}
