/*
 * Covers the login screens other than the default: RequestLoginActivity succeeding for one user
 * and refusing an unknown session, ParseLoginActivity given page data without a viewer, and
 * NewLoginActivity ending in its error. client and landOnSite take the place of the page load a
 * real WebView would do: landOnSite sets the cookies, calls the screen's WebViewClient callbacks
 * for the site root and waits up to ten seconds for the screen to finish. Outcomes are read from
 * the latest toast and from the user PrefsHelper has stored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsHelper;
import velsatia.storydownloader.instastorysaver.AppHost;
import velsatia.storydownloader.instastorysaver.R;

/** The login screens other than the launcher's default one (AppStartTest has that one). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
    }

    /**
     * Robolectric's WebView shadow keeps the client the screen installed, so the test can call its
     * callbacks directly.
     */
    private static WebViewClient client(Activity login) {
        return shadowOf(AppHost.find(login.getWindow().getDecorView(), WebView.class)).getWebViewClient();
    }

    /** Lets the screen's WebViewClient see the site root loaded with the given cookies. */
    private static void landOnSite(Activity login, String cookies) {
        // The cookies come as one header-style string split on "; ", each part set separately for
        // SITE_ROOT; "sessionid=9999%3Astandin; ds_user_id=9999" becomes two setCookie calls.
        for (String cookie : cookies.split("; ")) {
            CookieManager.getInstance().setCookie(AppHost.SITE_ROOT, cookie);
        }
        WebView webView = AppHost.find(login.getWindow().getDecorView(), WebView.class);
        client(login).onPageStarted(webView, AppHost.SITE_ROOT, null);
        client(login).onPageFinished(webView, AppHost.SITE_ROOT);
        // The screens tested here close themselves on every outcome checked, so isFinishing is the
        // signal; waitFor's result is ignored and the callers assert isFinishing afterwards.
        AppHost.waitFor(login::isFinishing, 10000);
    }

    @Test
    public void requestLoginStoresTheAccountOrReportsAFailedInfoRequest() throws Exception {
        Activity login = Robolectric.buildActivity(RequestLoginActivity.class).setup().get();
        assertTrue(AppHost.signIn(login, "bob") instanceof EmptyActivity);
        assertEquals("bob", PrefsHelper.getInstance().getUser(login).getUsername());
        assertTrue(PrefsHelper.getInstance().getUser(login).getCookie().contains("ds_user_id=1002"));

        // A session the service does not know: users/{id}/info/ answers with no user.
        Activity refused = Robolectric.buildActivity(RequestLoginActivity.class).setup().get();
        // The refused login must leave the account stored by the first sign-in untouched, which
        // the last assertion checks.
        landOnSite(refused, "sessionid=9999%3Astandin; ds_user_id=9999");
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.request_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("bob", PrefsHelper.getInstance().getUser(login).getUsername());
    }

    @Test
    public void parseLoginPageWithoutViewerFailsAndCloses() {
        ParseLoginActivity login = Robolectric.buildActivity(ParseLoginActivity.class).setup().get();
        WebView webView = AppHost.find(login.getWindow().getDecorView(), WebView.class);
        client(login).onPageStarted(webView, AppHost.SITE_ROOT, null);
        // onPageStarted is called first, as on a real load, before page data with a null viewer is
        // handed to parseUserInformation.
        login.parseUserInformation("window._sharedData = {\"config\":{\"csrf_token\":\"\",\"viewer\":null}};");
        AppHost.idle(300);
        assertTrue(login.isFinishing());
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(PrefsHelper.getInstance().getUser(login));
    }

    @Test
    public void newLoginWithoutItsHiddenTemplateEndsInItsError() {
        Activity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // Even with session cookies for user 1001 the screen is expected to finish with
        // login_failed and store no user.
        landOnSite(login, "sessionid=1001%3Astandin; ds_user_id=1001; csrftoken=standin1001");
        assertTrue(login.isFinishing());
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(PrefsHelper.getInstance().getUser(login));
    }
}
