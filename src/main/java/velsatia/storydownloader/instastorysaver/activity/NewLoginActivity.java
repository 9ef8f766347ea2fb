/*
 * Full-screen Instagram login in a WebView with a loading bar, which records a session once the
 * web login sets its cookies. initViews configures the WebView, wipes stored cookies and opens the
 * login page; navigation and page-finished callbacks both call onPageLoaded. That method hides the
 * progress bar, looks for a session cookie on the page URL and then on the Instagram root, stores
 * it and starts an async user-info request. The one-time success events and GlobalFlags.loggedIn
 * are guarded by loginDone, while the store and request repeat on each page that has a session.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ProgressBar;

import com.zj.lib.zoe.ZoeUtils;

import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.parse.control.HttpUrlChecker;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.GlobalFlags;
import unnamed.StorySaverConfig;

public class NewLoginActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private ApiService instagramApi;
    private LinearLayout container;

    private EditText urlField;


    /**
     * When true, onPageLoaded stops after hiding the progress bar.
     */
    boolean loaded = false;


    /**
     * Read from the isFb intent extra in initViews; false by default.
     */
    boolean fromFacebook = false;
    /**
     * Becomes true on the first session seen, so the success analytics and global flag happen
     * once.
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

        // A session needs both sessionid and ds_user_id; a string that also holds the encoded
        // sessionid pattern is rejected.
        if (cookieString.contains("sessionid") && cookieString.contains("ds_user_id") && !cookieString.contains("sessionid%3D%3")) {
            return cookieString;
        }

        // Any cookie failing the test is reported as "", the same as having no cookie.
        cookieString = "";

        return cookieString;

    }

    final String TAG = "NewLoginActivity";

    private void loadLoginPage() {
        if (webView != null) {
            webView.loadUrl("https://www.instagram.com/accounts/login/");
        }
    }

    private void onPageLoaded(WebView view, String url) {
        // The bar is hidden before the loaded check, so it goes away for every page that reaches
        // here.
        progressBar.setVisibility(View.GONE);
        if (loaded) return;
        String cookie = getSessionCookie(url);

        // When the page URL gives no session, for example on another host, the root Instagram
        // address is tried.
        if (TextUtils.isEmpty(cookie)) cookie = getSessionCookie("https://www.instagram.com/");
        if (!TextUtils.isEmpty(cookie)) {
            if (!loginDone) {
                loginDone = true;
                GlobalFlags.loggedIn = true;

                AnalyticsLogger.logNamedEvent(NewLoginActivity.this, "登录-全屏", "登录成功");
                AnalyticsLogger.logEvent(NewLoginActivity.this, "登录-全屏-登录成功");
                AnalyticsLogger.logNamedEvent(NewLoginActivity.this, "获取登录用户信息", "请求开始");
            }
            String con = "";
            // Storing first is required because the template below is filled with the stored
            // ds_user_id.
            Cookies.setCook(cookie);

            Log.e("urlgen----", String.valueOf(Cookies.getInstance().getUrlgen()));

            try {
                // If the "Story" asset cannot be read as JSON, con remains "".
                JSONObject config = new JSONObject(ZoeUtils.loadAsset(getAssets(), "Story"));
                con = config.optString("UserList", "");
            } catch (Exception ignored) {

            }
            // With ds_user_id 42 a template containing {userId} gets 42 in its place.
            con = con.replace("{userId}", Cookies.getInstance().getDs_user_id());

            // The async callback receives the activity, the page URL and the full cookie string.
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
        return R.layout.activity_new_login;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        AnalyticsLogger.logNamedEvent(NewLoginActivity.this, "登录-全屏", "页面打开");

        AnalyticsLogger.logEvent(NewLoginActivity.this, "登录-全屏-页面打开");


        fromFacebook = getIntent().getBooleanExtra("isFb", false);
        instagramApi = ApiFactory.createInstagramScalarApi(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        webView = (WebView) findViewById(R.id.webview_login);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        container = (LinearLayout) findViewById(R.id.ll_2);

        // The URL bar shows only when debugging is enabled.
        if (StorySaverConfig.getInstance(this).isEnableDebug()) container.setVisibility(View.VISIBLE);
        else
            container.setVisibility(View.GONE);
        urlField = (EditText) findViewById(R.id.edittext_url);

        WebSettings setting = webView.getSettings();

        // Pages are not served from cache, so each load goes to the network.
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
        // These two settings are available from API 21 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // A non-empty remote user agent replaces the WebView default.
        if (!TextUtils.isEmpty(RemoteConfig.getWebUserAgent(this))) {
            setting.setUserAgentString(RemoteConfig.getWebUserAgent(this));
        }
        // Removing all cookies first ensures a session found later comes from this login.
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
                    // For the home page, one-tap login and only_stories addresses, both the
                    // progress bar and the WebView are shown; onPageLoaded hides the bar again.
                    if (url.equals("https://www.instagram.com/") || url.contains("one_tap_web_login/") || url.contains("only_stories")) {
                        progressBar.setVisibility(View.VISIBLE);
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

                // The base class forwards this request's URL to the String overload below.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded in this WebView and true is returned, and cookies are checked
                // right away as well as when the page finishes.
                view.loadUrl(url);
                onPageLoaded(view, url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished also checks cookies, so one page may pass through onPageLoaded
                // twice; loginDone limits what repeats.
                onPageLoaded(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);


            }


        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused together with the activity.
        webView.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed together with the activity.
        webView.onResume();

    }

}
