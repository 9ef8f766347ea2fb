/*
 * Shows the web login page in a WebView after clearing stored cookies. After each page finishes
 * loading, its cookies are checked with ClickLimiter. The first time they pass, the ds_user_id
 * value is read from them, message 0 is sent to the LoginHandler, and the user's info endpoint is
 * requested asynchronously through OkHttp with those cookies. The response and cookies go to
 * LoginCallback. loginStarted limits this to once per activity instance.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.DialogManager;

import unnamed.ServiceUrlInterceptor;
import unnamed.StorySaverConfig;

public class RequestLoginActivity extends BaseActivity {
    private WebView webView;
    RelativeLayout loadingLayout;
    /**
     * Set before the request is sent so later onPageFinished calls cannot start a second login.
     */
    private boolean loginStarted = false;

    Handler handler = new LoginHandler(this);

    @Override
    public int getLayout() {
        return R.layout.activity_request_login;
    }
    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        webView = findViewById(R.id.account_webview);
        loadingLayout = findViewById(R.id.include_progress);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        // clear existing cookies before loading the login page
        if(CookieManager.getInstance().hasCookies()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, removal is asynchronous and reports to CookieRemoveCallback2;
                // older versions use the synchronous call.
                CookieManager.getInstance().removeAllCookies(new CookieRemoveCallback2(this));
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        webView.loadUrl("https://www.instagram.com/accounts/login/");
        // Exposes this activity to page scripts under the name "local".
        webView.addJavascriptInterface(this, "local");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url_js) {
                super.onPageFinished(view, url_js);
                // Every finished page, including redirects after sign-in, triggers the cookie
                // check.
                startLoginWithCookie(url_js);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url_js) {
                // Keeps every navigation inside this WebView instead of handing it to an external
                // browser.
                view.loadUrl(url_js);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; at its start, the rating dialog is shown unless
        // ads are removed, otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (!StorySaverConfig.getInstance(this).isRemoveAd()) {
                DialogManager.getInstance().showRatingDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    private void startLoginWithCookie(String url_js) {
        String cookies = CookieManager.getInstance().getCookie(url_js);
        if (!this.loginStarted && ClickLimiter.getInstance().isCookieValid(this, cookies)) {
            AnalyticsLogger.logNamedEvent(this,"request login","start login");
            this.loginStarted = true;
            // extract the ds_user_id value from the cookie string
            String[] cookieArr = cookies.split("; ");
            String userId = "";
            int i = 0;
            while (true) {
                if (i >= cookieArr.length) {
                    break;
                }
                String[] temp = cookieArr[i].split("=");
                if (temp[0].equals("ds_user_id")) {
                    userId = temp[1];
                    break;
                }
                i++;
            }
            handler.sendEmptyMessage(0);
            OkHttpClient okHttpClient = ServiceUrlInterceptor.newClient();
            Request loginRequest = new Request.Builder()
                    .url("https://i.instagram.com/api/v1/users/" + userId + "/info/")
                    .header("cookie", cookies)
                    .header("accept", "*/*")
                    .header("referer", "https://www.instagram.com/")
                    .header("user-agent","Instagram 10.8.0 Android (18/4.3; 320dpi; 720x1280; Xiaomi; HM 1SW; armani; qcom; en_US)")
                    .build();
            // enqueue runs off the main thread, so the result is handled in LoginCallback, which
            // also receives the cookies.
            okHttpClient.newCall(loginRequest).enqueue(new LoginCallback(this, cookies));
        }
    }
}
