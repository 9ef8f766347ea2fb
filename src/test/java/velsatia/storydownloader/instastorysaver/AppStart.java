package velsatia.storydownloader.instastorysaver;

import android.app.Activity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: the stand-in server, then the app from its launcher activity through its
 * login screen to the main screen; prints what the screen shows and writes main-screen.png into
 * the build dir (target/). With -Dstart.account=NAME the account of that stand-in user is stored
 * first (signed in once), and the launcher routes through the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        String account = System.getProperty("start.account", "");
        Activity main;
        if (account.isEmpty()) {
            Activity login = AppHost.openLogin();
            System.err.println("LOGIN SCREEN: " + login.getClass().getSimpleName());
            main = AppHost.openMain(login);
        } else {
            Activity splash = AppHost.openSplash(account);
            System.err.println("STORED ACCOUNT: " + account + ", SPLASH SCREEN: " + splash.getClass().getSimpleName());
            main = AppHost.showMain(AppHost.startNext());
        }
        List<String> texts = AppHost.visibleTexts(main);
        System.err.println("MAIN SCREEN: " + main.getClass().getSimpleName());
        for (String text : texts) {
            System.err.println("  " + text);
        }
        File png = new File(System.getProperty("buildDir", "target"), "main-screen.png");
        AppHost.screenshot(main, png);
        System.err.println("PNG: " + png);
    }
}
