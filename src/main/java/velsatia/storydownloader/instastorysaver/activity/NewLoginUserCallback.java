/*
 * Turns the answer to the logged-in user request into a stored Account, then records the session
 * so later requests use it. The cookie and URL come from the constructor: the cookie goes into the
 * account, the URL only into the failure log. Any exception while parsing or storing, and any
 * failed call, end in fail, which finishes the activity.
 */
package velsatia.storydownloader.instastorysaver.activity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.Account;
import unnamed.PrefsHelper;
import unnamed.UserDao;

/**
 * Takes the logged-in user's info requested by the WebView login screens (NewLoginActivity,
 * LoginDialogActivity) and stores the account as RequestLoginActivity's LoginCallback does, then
 * restarts into the main screen. A failed request or an answer without a user ends the screen
 * with the login error.
 */
class NewLoginUserCallback implements Callback<String> {
    final BaseActivity activity;
    final String url;
    /**
     * Copied into the account, the "cook" preference and Cookies, all from this one value.
     */
    final String cookie;

    NewLoginUserCallback(BaseActivity activity, String url, String cookie) {
        this.activity = activity;
        this.url = url;
        this.cookie = cookie;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // A null or non-JSON body, or an answer without user, throws here and is handled by
            // fail.
            JSONObject user = new JSONObject(response.body()).getJSONObject("user");
            Account account = new Account();
            // All four fields are required, and getString throws when one is absent. The id is
            // taken from pk.
            account.setId(user.getString("pk"));
            account.setUsername(user.getString("username"));
            account.setFullName(user.getString("full_name"));
            account.setProfilePicUrl(user.getString("profile_pic_url"));
            account.setCookie(this.cookie);
            // A known id is updated rather than inserted, so a fresh cookie replaces the old one
            // without a second row.
            if (UserDao.getInstance().findById(this.activity, account.getId()) == null) {
                UserDao.getInstance().insert(this.activity, account);
            } else {
                UserDao.getInstance().update(this.activity, account);
            }
            // Preferences, the cook key and Cookies are all set after the database write, so a
            // storage failure above leaves them as they were.
            PrefsHelper.getInstance().saveUser(this.activity, account);
            PrefsHelper.getInstance().putConfig(this.activity, "cook", account.getCookie());
            Cookies.setCook(account.getCookie());
            AnalyticsLogger.logNamedEvent(this.activity, "获取登录用户信息", "请求成功");
            // Started before finish, so finishing only ends this login screen.
            MediaUtils.startEmptyActivityNoAnim(this.activity, "login");
            this.activity.finish();
        } catch (Exception e) {
            fail(e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fail(t.getMessage());
    }

    /**
     * Serves both parse errors and failed calls. The logged text carries the login URL and the
     * exception's message, which may be null.
     */
    private void fail(String message) {
        AnalyticsLogger.logNamedEvent(this.activity, "获取登录用户信息", "请求失败 " + this.url + " " + message);
        ToastUtil.showErrorToast(this.activity, this.activity.getString(R.string.login_failed));
        this.activity.finish();
    }
}
