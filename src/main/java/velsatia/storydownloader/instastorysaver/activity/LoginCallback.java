/*
 * Handles the reply to a login request. On success it reads the user object from the JSON body and
 * stores the account with the given cookie in the user table, the preferences and the in-memory
 * cookie holder. It then sets the logged-in flag and sends message 2 to the activity's handler. A
 * network failure, or any parse or storage error, sends message 1 instead; each outcome is also
 * logged as an analytics event.
 */
package velsatia.storydownloader.instastorysaver.activity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.Account;
import unnamed.GlobalFlags;
import unnamed.PrefsHelper;
import unnamed.UserDao;

class LoginCallback implements Callback {
    final RequestLoginActivity activity;
    final String cookie;

    LoginCallback(RequestLoginActivity requestLoginActivity, String str) {
        this.activity = requestLoginActivity;
        this.cookie = str;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.activity.handler.sendEmptyMessage(1);
        AnalyticsLogger.logNamedEvent(this.activity, "request login", "request failure = " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            Account account = new Account();
            // optJSONObject returns null when "user" is missing, so the next line throws and the
            // catch reports a failure.
            JSONObject user = new JSONObject(response.body().string()).optJSONObject("user");
            account.setId(user.getString("pk"));
            account.setUsername(user.getString("username"));
            account.setFullName(user.getString("full_name"));
            account.setProfilePicUrl(user.getString("profile_pic_url"));
            account.setCookie(this.cookie);
            // Inserts for a new id and updates for a known one, so logging in again with the same
            // account keeps a single row.
            if (UserDao.getInstance().findById(this.activity, account.getId()) == null) {
                UserDao.getInstance().insert(this.activity, account);
            } else {
                UserDao.getInstance().update(this.activity, account);
            }
            PrefsHelper.getInstance().saveUser(this.activity, account);
            PrefsHelper.getInstance().putConfig(this.activity.activity, "cook", account.getCookie());
            Cookies.setCook(account.getCookie());
            GlobalFlags.loggedIn = true;
            // Sent only after every store above has been written, so the screen opened on message
            // 2 sees the new account and cookie.
            this.activity.handler.sendEmptyMessage(2);
            AnalyticsLogger.logNamedEvent(this.activity, "request login", "login success");
        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(1);
            AnalyticsLogger.logNamedEvent(this.activity, "request login", "login failure = " + e.getMessage());
        }
    }
}
