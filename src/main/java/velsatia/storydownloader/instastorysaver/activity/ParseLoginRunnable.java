/*
 * Takes the HTML of the login page and reports progress through the activity's handler: 0 at the
 * start, then 2 after the account is saved or 1 on failure. A regex pulls out the
 * window._sharedData object, which is parsed as JSON. Its config.viewer entry fills a new Account
 * together with the WebView cookie. Every parse problem is logged as an analytics event and leaves
 * the Account partly or wholly empty. ClickLimiter.isValidLogin on that Account alone decides
 * which result is reported.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.webkit.CookieManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.Account;
import unnamed.GlobalFlags;
import unnamed.PrefsHelper;
import unnamed.UserDao;

// Reads the logged-in viewer from the page's window._sharedData, stores the account
// and its cookie, then reports success or failure to the handler.
class ParseLoginRunnable implements Runnable {
    final ParseLoginActivity activity;
    final String html;

    ParseLoginRunnable(ParseLoginActivity activity, String str) {
        this.activity = activity;
        this.html = str;
    }

    @Override
    public void run() {
        AnalyticsLogger.logNamedEvent(this.activity, "parse login", "javascript success");
        AnalyticsLogger.logNamedEvent(this.activity, "parse login", "start login");
        // Message 0 makes ParseLoginHandler show the loading dialog before parsing begins.
        this.activity.handler.sendEmptyMessage(0);
        // Without the DOTALL flag the whole object must sit on one line, and the greedy group runs
        // to the last "};" on that line.
        Matcher matcher = Pattern.compile(".*window._sharedData\\s=\\s\\{(.*)\\};").matcher(this.html);
        JSONObject optJSONObject;
        Account account = new Account();
        // The cookie is read in every case but only attached to the account inside the viewer
        // branch below.
        String cookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
        if (matcher.find()) {
            try {
                // The braces consumed by the regex are put back so the captured text parses as a
                // JSON object.
                optJSONObject = new JSONObject("{" + matcher.group(1) + "}").optJSONObject("config");
                if (optJSONObject != null) {
                    JSONObject viewer = optJSONObject.optJSONObject("viewer");
                    if (viewer != null) {
                        // optString with an empty default turns a missing viewer field into ""
                        // instead of an exception.
                        account.setId(viewer.optString("id", ""));
                        account.setUsername(viewer.optString("username", ""));
                        account.setFullName(viewer.optString("full_name", ""));
                        account.setProfilePicUrl(viewer.optString("profile_pic_url_hd", ""));
                        account.setCookie(cookie);
                    } else {
                        String obj = optJSONObject.toString();
                        // Long config dumps are cut for the analytics event, so a 150-character
                        // string is sent as its first 98 characters.
                        if (obj.length() > 100) {
                            obj = obj.substring(0, 98);
                        }
                        AnalyticsLogger.logNamedEvent(this.activity, "parse login", obj);
                    }
                } else {
                    AnalyticsLogger.logNamedEvent(this.activity, "parse login", "config == null");
                }
            } catch (Exception e) {
                // A malformed object ends up here before any setter runs, leaving the Account
                // empty.
                AnalyticsLogger.logNamedEvent(this.activity, "parse login", "parse failure = " + e.getMessage());
            }
        } else {
            AnalyticsLogger.logNamedEvent(this.activity, "parse login", "pattern failure ");
        }
        // Each failure branch above still reaches this check with its unfilled Account, so this is
        // the single point that decides between success and failure.
        if (ClickLimiter.getInstance().isValidLogin(this.activity, account)) {
            // Lookup is by viewer id: an unknown id is inserted, and a known one is overwritten
            // with the fresh name, picture and cookie.
            if (UserDao.getInstance().findById(this.activity, account.getId()) == null) {
                UserDao.getInstance().insert(this.activity, account);
            } else {
                UserDao.getInstance().update(this.activity, account);
            }
            // The cookie is kept in three places: the saved user, the "cook" config entry and the
            // static Cookies holder. Then the global loginChanged flag is raised.
            PrefsHelper.getInstance().saveUser(this.activity, account);
            PrefsHelper.getInstance().putConfig(this.activity.activity, "cook", account.getCookie());
            Cookies.setCook(account.getCookie());
            GlobalFlags.loginChanged = true;
            // Message 2 dismisses the dialog and leaves the login screen, and the return skips the
            // failure report below.
            this.activity.handler.sendEmptyMessage(2);
            AnalyticsLogger.logNamedEvent(this.activity, "parse login", "login success");
            return;
        }
        // Reached only when isValidLogin rejects the account; message 1 shows the error toast and
        // closes the screen.
        this.activity.handler.sendEmptyMessage(1);
        AnalyticsLogger.logNamedEvent(this.activity, "parse login", "login failure");
    }
}
