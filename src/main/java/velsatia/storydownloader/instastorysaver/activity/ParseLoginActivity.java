/*
 * Hosts a WebView on the Instagram login page. Once navigation lands exactly on the site's home
 * URL, it injects JavaScript that joins every inline body script and returns the text through the
 * "local" JavaScript bridge. The WebViewClient callbacks keep currentUrl current, and
 * parseUserInformation reads it before handing the text to a ParseLoginRunnable. Back presses walk
 * the WebView history before offering the rating dialog.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DialogManager;

import unnamed.StorySaverConfig;

public class ParseLoginActivity extends BaseActivity {

    private WebView webView;
    /**
     * Set on the first arrival at the home URL, so later loads of that page do not inject the
     * script again.
     */
    private boolean pageLoaded = false;
    /**
     * Written by WebViewClient callbacks on the UI thread and read by the JavaScript bridge
     * method, which runs on another thread, hence volatile.
     */
    private volatile String currentUrl;

    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        webView = findViewById(R.id.web_view);
        rootLayout = findViewById(R.id.root_layout);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        // Clears existing cookies so the login page opens without an earlier session. Removal is
        // asynchronous and reports to CookieRemoveCallback.
        if (CookieManager.getInstance().hasCookies()) {
            CookieManager.getInstance().removeAllCookies(new CookieRemoveCallback(ParseLoginActivity.this));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.loadUrl("https://www.instagram.com/accounts/login/");
        webView.addJavascriptInterface(this, "local");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentUrl = url;
                // Only an exact match with the home URL counts as a finished login; any other URL,
                // including one with a query string, is ignored.
                if (!pageLoaded && url.equals("https://www.instagram.com/")) {
                    pageLoaded = true;
                    AnalyticsLogger.logNamedEvent(ParseLoginActivity.this, "parse login", "javascript start");
                    // Collects the page's inline scripts and passes them to parseUserInformation
                    view.loadUrl("javascript:var s = ''; var list = document.getElementsByTagName('body')[0].getElementsByTagName('script'); for(var i = 0; i < list.length; i++) { s += list[i].innerHTML; }; " +
                            "window.local.parseUserInformation(s);");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView instead of going to an external
                // browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            // With no history left, a back press shows the rating dialog unless the config says it
            // was already shown. Otherwise the activity closes normally.
            if (!StorySaverConfig.getInstance(this).isRateDialogIsShow()) {
                DialogManager.getInstance().showRatingDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
    }

    @JavascriptInterface
    public void parseUserInformation(String result) {
        String url = currentUrl;
        // The text is dropped unless the page currently loaded is on the Instagram origin.
        if (url == null || !url.startsWith("https://www.instagram.com/")) {
            return;
        }
        final ParseLoginRunnable runnable = new ParseLoginRunnable(ParseLoginActivity.this, result);
        // run() is called directly, so the work happens on the bridge thread that called this
        // method rather than on a new thread.
        runnable.run();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_parse_login;
    }

    RelativeLayout rootLayout;
    Handler handler = new ParseLoginHandler(this);
}
