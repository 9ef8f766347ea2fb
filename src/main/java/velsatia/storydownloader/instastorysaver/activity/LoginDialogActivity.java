/*
 * Shows the Instagram login page in a WebView and checks each navigation and finished page for a
 * session cookie; once one appears it stores it and asks the API for the signed-in user's profile.
 * initViews sets up the WebView, clears all cookies, starts the login page and installs a client
 * whose shouldOverrideUrlLoading and onPageFinished both lead into onPageLoaded. The loginDone
 * flag makes the success analytics and the global logged-in flag fire only once, while storing the
 * cookie and the profile request repeat on every page that still carries a session. A debug-only
 * bar shows the current address, coloured by showUrl.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zj.lib.zoe.ZoeUtils;

import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.parse.control.HttpUrlChecker;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.StatusBarUtil;

import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.GlobalFlags;
import unnamed.StorySaverConfig;

public class LoginDialogActivity extends BaseActivity {
    private WebView webView;
    private ApiService instagramApi;
    private LinearLayout container;

    private EditText urlField;

    /**
     * When true, onPageLoaded returns at once without looking at cookies.
     */
    boolean loaded = false;


    /**
     * Taken from the isFb intent extra, false when absent.
     */
    boolean fromFacebook = false;
    /**
     * Set on the first page that yields a session, so the success events and GlobalFlags.loggedIn
     * are recorded once per activity.
     */
    private boolean loginDone = false;

    // Returns the cookie only when it holds a usable Instagram session.
    private String getSessionCookie(String url) {
        String cookieString;
        // createInstance is called nowhere else; it returns the existing instance once made.
        CookieSyncManager.createInstance(this).sync();
        cookieString = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookieString)) {
            return "";
        }

        // Both cookie names must be present, and a string holding the encoded sessionid pattern
        // counts as no session; for example "sessionid=abc; ds_user_id=42" passes, while a string
        // with only sessionid gives "".
        if (cookieString.contains("sessionid") && cookieString.contains("ds_user_id") && !cookieString.contains("sessionid%3D%3")) {
            return cookieString;
        }

        // Every rejected cookie becomes "", so callers only need TextUtils.isEmpty.
        cookieString = "";

        return cookieString;

    }

    final String TAG = "NewLoginActivity";

    private void loadLoginPage() {
        if (webView != null) {
            webView.loadUrl("https://www.instagram.com/accounts/login/");
        }
    }

    /**
     * Runs from both navigation and page-finished callbacks, so it can run more than once for one
     * page.
     */
    private void onPageLoaded(WebView view, String url) {
        if (loaded) return;
        String cookie = getSessionCookie(url);
        // If the page's own URL, such as a page on another host, has no session cookie, the root
        // Instagram address is checked as well.
        if (TextUtils.isEmpty(cookie)) cookie = getSessionCookie("https://www.instagram.com/");
        if (!TextUtils.isEmpty(cookie)) {
            if (!loginDone) {
                loginDone = true;
                GlobalFlags.loggedIn = true;

                AnalyticsLogger.logNamedEvent(LoginDialogActivity.this, "登录-弹窗", "登录成功");
                AnalyticsLogger.logNamedEvent(LoginDialogActivity.this, "获取登录用户信息", "请求开始");
                AnalyticsLogger.logEvent(LoginDialogActivity.this, "登录-弹窗-登录成功");
            }
            String con = "";
            // Must come before the replace below, which reads ds_user_id from the stored Cookies.
            Cookies.setCook(cookie);

            Log.e("urlgen----", String.valueOf(Cookies.getInstance().getUrlgen()));
            try {
                // The UserList template comes from the "Story" asset parsed as JSON; if loading or
                // parsing throws, con stays "".
                JSONObject config = new JSONObject(ZoeUtils.loadAsset(getAssets(), "Story"));
                con = config.optString("UserList", "");
            } catch (Exception ignored) {

            }
            // For a template ".../{userId}/info" and ds_user_id 42, the result is ".../42/info".
            con = con.replace("{userId}", Cookies.getInstance().getDs_user_id());

            // Runs asynchronously; the callback gets this activity, the page URL and the raw
            // cookie string.
            instagramApi.getUserInfo(con).enqueue(new NewLoginUserCallback(this, url, cookie));

        }

    }

    private void showUrl(String url) {
        try {
            String[] ddd = url.split("//");
            String url2 = "";
            String url3 = "";

            if (ddd[1].contains("/")) {
                url2 = ddd[1].substring(0, ddd[1].indexOf("/"));
                url3 = ddd[1].substring(ddd[1].indexOf("/"), ddd[1].length());
            } else {
                url2 = ddd[1];
            }

            urlField.setText(Html.fromHtml("<font color=\"#009954\">" + ddd[0] + "//</font><font color=\"#000000\">" + url2 + "</font><font color=\"#5D5E63\">" + url3 + "</font>"));
        } catch (Exception e) {
            e.printStackTrace();
            urlField.setText(url);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dialog_login;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        MediaUtils.getScreenWidth(this);
        fromFacebook = getIntent().getBooleanExtra("isFb", false);
        instagramApi = ApiFactory.createInstagramScalarApi(this);

        AnalyticsLogger.logNamedEvent(LoginDialogActivity.this, "登录-弹窗", "页面打开");
        AnalyticsLogger.logEvent(LoginDialogActivity.this, "登录-弹窗-页面打开");

        webView = (WebView) findViewById(R.id.webview_login);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        container = (LinearLayout) findViewById(R.id.ll_2);

        // The URL bar is visible only when the debug setting is on.
        if (StorySaverConfig.getInstance(this).isEnableDebug()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
        urlField = (EditText) findViewById(R.id.edittext_url);
        WebSettings setting = webView.getSettings();
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setPluginState(WebSettings.PluginState.ON);

        setting.setJavaScriptEnabled(true);
        setting.setSupportMultipleWindows(true);
        setting.setDomStorageEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        // Mixed-content mode and third-party cookies exist only from API 21, so older devices skip
        // both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // The remotely supplied user agent replaces the default only when it is non-empty.
        if (!TextUtils.isEmpty(RemoteConfig.getWebUserAgent(this))) {
            setting.setUserAgentString(RemoteConfig.getWebUserAgent(this));
        }
        // Clearing every cookie before loading means any session found later was set by this
        // login.
        CookieManager.getInstance().removeAllCookie();
        loadLoginPage();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                try {
                    String originUrl = view.getOriginalUrl();
                    showUrl(originUrl);

                } catch (Exception e) {
                    showUrl("https://www.instagram.com/");
                }
                if (new HttpUrlChecker().isHttpUrl(url)) {
                    Log.e("NewLoginActivityloadR", url);

                    // The WebView is made visible only for the home page, one-tap login and
                    // only_stories addresses.
                    if (url.equals("https://www.instagram.com/") || url.contains("one_tap_web_login/") || url.contains("only_stories")) {

                        webView.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // The default implementation hands the request's URL to the String overload below,
                // so both paths end in the same handling.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView,
                // and cookies are checked at each navigation, not just when a page finishes.
                view.loadUrl(url);
                onPageLoaded(view, url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onPageLoaded(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);


            }


        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy while the activity is still being
            // torn down.
            webView.destroy();
        }
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the pause to the WebView.
        webView.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume to the WebView.
        webView.onResume();

    }

}
