package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velsatia.storydownloader.instastorysaver.R;

import unnamed.Account;
import unnamed.DownloadItem;
import unnamed.StorySaverConfig;

/**
 * Small app-wide checks: repeated taps, the limited mode, the service's base URL and the login
 * checks of the session cookie.
 */
public class ClickLimiter {

    /**
     * The private API that RequestFactory's relative links are resolved against.
     */
    public static final String BASE_URL = "https://i.instagram.com/api/v1/";

    private static final long FAST_CLICK_MS = 500;
    private static final Pattern TAG = Pattern.compile("#[^\\s#]+");

    private static final ClickLimiter instance = new ClickLimiter();

    private long lastClickTime;

    public static ClickLimiter getInstance() {
        return instance;
    }

    /**
     * True when this tap follows the last accepted one within 500 ms; only accepted taps count.
     */
    public synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Limited mode (the stored ad status): no rating prompt, no remove-ads offer, fewer ads.
     */
    public boolean isLimited(Context context) {
        return StorySaverConfig.getInstance(context).isAdStatus();
    }

    public String getBaseUrl(Context context) {
        return BASE_URL;
    }

    /**
     * The Cookie header of the service's requests: the installed session cookie.
     */
    public String getCookieHeader(Context context) {
        return velsatia.storydownloader.instastorysaver.bean.Cookies.getInstance().getCook();
    }

    /**
     * A cookie string holds a session when it carries a sessionid and a ds_user_id.
     */
    public boolean isCookieValid(Context context, String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }
        boolean session = false;
        boolean user = false;
        for (String pair : cookies.split(";")) {
            String[] nameValue = pair.trim().split("=", 2);
            if (nameValue.length == 2 && !TextUtils.isEmpty(nameValue[1])) {
                session |= nameValue[0].equals("sessionid");
                user |= nameValue[0].equals("ds_user_id");
            }
        }
        return session && user;
    }

    /**
     * An account can be used when it has an id, a username and a session cookie.
     */
    public boolean isValidLogin(Context context, Account account) {
        return account != null && !TextUtils.isEmpty(account.getId())
                && !TextUtils.isEmpty(account.getUsername())
                && isCookieValid(context, account.getCookie());
    }

    /**
     * A media already in the history can be shown as downloaded while its file is on disk.
     */
    public boolean allowDownload(Context context, DownloadItem item) {
        return item != null && !TextUtils.isEmpty(item.getFilePath())
                && new File(item.getFilePath()).exists();
    }

    /**
     * Shares the app's store page (the share button of the share dialog).
     */
    public void handleClick(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.app_name));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The caption without its #tags.
     */
    public String cleanTitle(String caption) {
        return caption == null ? "" : TAG.matcher(caption).replaceAll("").trim();
    }

    /**
     * The #tags of a caption, separated by spaces.
     */
    public String extractTags(String caption) {
        StringBuilder tags = new StringBuilder();
        Matcher matcher = TAG.matcher(caption == null ? "" : caption);
        while (matcher.find()) {
            tags.append(tags.length() == 0 ? "" : " ").append(matcher.group());
        }
        return tags.toString();
    }
}
