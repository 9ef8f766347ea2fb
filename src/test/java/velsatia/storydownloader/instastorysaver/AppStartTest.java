package velsatia.storydownloader.instastorysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.button.MaterialButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceUtil;

import velsatia.storydownloader.instastorysaver.activity.MainActivity;
import velsatia.storydownloader.instastorysaver.activity.ParseLoginActivity;
import velsatia.storydownloader.instastorysaver.activity.PreLoginActivity;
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

    /**
     * The pre-login button (drawn in the theme's primary colour, as tabs and dialog buttons are)
     * stands out from the window and its label from the button, in the night theme the launcher
     * stores and in the day theme.
     */
    @Test
    public void preLoginButtonIsReadableInBothThemes() throws Exception {
        AppHost.setUp();
        Activity first = AppHost.openLogin();
        for (boolean night : new boolean[] {true, false}) {
            PreferenceUtil.putValue(first, "story_saver_config", "nightMode", night);
            Activity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
            MaterialButton button = preLogin.findViewById(R.id.btn_parse);
            int fill = button.getBackgroundTintList().getColorForState(button.getDrawableState(), 0);
            TypedValue window = new TypedValue();
            preLogin.getTheme().resolveAttribute(android.R.attr.windowBackground, window, true);
            assertTrue(night + ": button", ColorUtils.calculateContrast(fill, window.data) >= 3);
            assertTrue(night + ": label", ColorUtils.calculateContrast(button.getCurrentTextColor(), fill) >= 4.5);
        }
    }
}
