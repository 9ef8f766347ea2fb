/*
 * Shows a list of other apps as a web page inside a WebView, with a title bar themed light or
 * dark. Options arrive as intent extras from MoreAppsBuilder, and readIntentExtras turns them into
 * a start url and a fallback url. initViews then builds the WebView, registers this activity as a
 * JavaScript object and loads the start url. When the page calls itemClick, the app is opened
 * through MoreAppLauncher and the listener held by MoreAppListenerManager is told. Load errors
 * switch to the fallback url, and in-page navigation is blocked.
 */
package com.zaldadex.zjdownloadercommon.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldadex.zjdownloadercommon.R;
import com.zaldadex.zjdownloadercommon.view.base.ZjCommonBaseActivity;

import java.lang.ref.WeakReference;

import velsatia.storydownloader.instastorysaver.util.DebugLog;

import unnamed.MoreAppLauncher;
import unnamed.MoreAppListenerManager;
import unnamed.OnMoreAppItemClickListener;

/**
 * Description:   More App
 */
public class ZjMoreAppsActivity extends ZjCommonBaseActivity implements View.OnClickListener{

    private LinearLayout contentContainer;
    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout titleBar;
    private TextView titleView;
    private ImageView backButton;

    /**
     * These defaults are replaced in readIntentExtras whenever an intent is present, by null when
     * a string extra is absent.
     */
    private String language = "en";
    private boolean nightMode = false;
    private String title = "";
    private String url = "https://moreapps.example/index.html";
    private String defaultUrl = "file:////android_asset/index.html";
    private String packageList = "";
    private int isToWhere = 1;
    private String promoSource = "moreApp";

    /**
     * 构建加载出错时使用的默认url，会设置theme，lang和packageList
     */
    private String buildDefaultUrl() {
        // Same query as buildUrl but on the fallback base; readIntentExtras must have read
        // defaultUrl first.
        StringBuffer urlBuffer = new StringBuffer(defaultUrl);
        urlBuffer.append("?");
        if (nightMode) {
            urlBuffer.append("theme=black");
        }

        urlBuffer.append("&");
        urlBuffer.append("lang=" + language);

        DebugLog.print("packageList=" + packageList);
        if (!TextUtils.isEmpty(packageList)) {
            urlBuffer.append("&");
            urlBuffer.append("setpkg=" + packageList);
        }

        return urlBuffer.toString();
    }

    /**
     * 构建首次加载的url，会设置theme，lang和packageList
     */
    private String buildUrl() {
        // With nightMode true, language "fr" and packageList "a,b" the result is url +
        // "?theme=black&lang=fr&setpkg=a,b"; with nightMode false and an empty list it is url +
        // "?&lang=fr".
        StringBuffer urlBuffer = new StringBuffer(url);
        urlBuffer.append("?");
        if (nightMode) {
            urlBuffer.append("theme=black");
        }

        urlBuffer.append("&");
        urlBuffer.append("lang=" + language);

        DebugLog.print("packageList=" + packageList);
        if (!TextUtils.isEmpty(packageList)) {
            urlBuffer.append("&");
            urlBuffer.append("setpkg=" + packageList);
        }
        return urlBuffer.toString();
    }

    @Override
    public int getLayout() {
        return R.layout.zj_act_more_apps;
    }

    /**
     * Exposed to page JavaScript as ZjMoreAppItemClick (see initViews), so the page calls this
     * with a package name, on a WebView background thread rather than the UI thread. The app is
     * opened first, then any listener set by MoreAppsBuilder.open receives the same package,
     * target and source.
     */
    @JavascriptInterface
    public void itemClick(String pkg) {
        MoreAppLauncher.open(this, pkg, isToWhere, promoSource);
        OnMoreAppItemClickListener itemClickListener = MoreAppListenerManager.getInstance().getListener();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pkg, isToWhere, promoSource);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.more_app_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the listener held by the singleton so it does not outlive this screen.
        MoreAppListenerManager.getInstance().removeListener();

        // The WebView is detached from its container before destroy, and the field is nulled so
        // later code can test it.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses JavaScript timers and layout for every WebView in the process, not
        // only this one; onResume undoes it.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * 获取传参信息
     */
    @Override
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            language = intent.getStringExtra("more_app_language");
            nightMode = intent.getBooleanExtra("more_app_module", false);
            title = intent.getStringExtra("more_app_title");
            url = intent.getStringExtra("more_app_url");
            packageList = intent.getStringExtra("more_app_package_list");
            // more_app_module carries nightMode; a missing isToWhere falls back to 1, the
            // builder's value.
            isToWhere = intent.getIntExtra("more_app_isto_where", 1);
            defaultUrl = intent.getStringExtra("more_app_default_url");
            promoSource = intent.getStringExtra("more_app_promo_source");
        }
        // url and defaultUrl are overwritten with their query-appended forms, so this must run
        // once and after the extras are read; the base onCreate calls it before isNightMode and
        // initViews.
        url = buildUrl();
        defaultUrl = buildDefaultUrl();
    }

    @Override
    public void initViews() {

        contentContainer = findViewById(R.id.web_view_ll);
        progressBar = (ProgressBar) findViewById(R.id.act_web_view_progress);

        titleView = findViewById(R.id.more_app_title_name);
        titleBar = findViewById(R.id.more_app_title);
        backButton = findViewById(R.id.more_app_back);
        backButton.setOnClickListener(this);

        // nightMode is already set here because the base onCreate calls readIntentExtras before
        // initViews.
        if (nightMode) {
            titleView.setTextColor(getResources().getColor(R.color.colorWhite));
            titleBar.setBackgroundColor(getResources().getColor(R.color.colorDarkPrimary));
            contentContainer.setBackgroundColor(getResources().getColor(R.color.colorDarkPrimary));
            backButton.setImageResource(R.drawable.ic_arrow_dark);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.colorBlack));
            titleBar.setBackgroundColor(getResources().getColor(R.color.white));
            contentContainer.setBackgroundColor(getResources().getColor(R.color.white));
            backButton.setImageResource(R.drawable.ic_arrow);
        }

        // An empty title leaves the text for ChromeClient.onReceivedTitle to fill from the page.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        final WeakReference<ZjMoreAppsActivity> reference = new WeakReference<>(this);
        // reference.get() returns this activity, which is strongly held here, so the WebView gets
        // the activity as its context.
        webView = new WebView(reference.get());
        //去掉垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        if (nightMode) {
            webView.setBackgroundColor(getResources().getColor(R.color.colorDarkPrimary));
        } else {
            webView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        contentContainer.addView(webView);
        WebSettings webSettings = webView.getSettings();
        //支持javascript 启用js
        webSettings.setJavaScriptEnabled(true);
        // The object becomes visible to pages loaded after this call, which is why it precedes
        // loadUrl below.
        webView.addJavascriptInterface(this, "ZjMoreAppItemClick");
        //设置优先渲染
        try {
            // Any exception here is caught so the rest of the setup still runs.
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //API 19及以上，缓存配置
        if (Build.VERSION.SDK_INT >= 19) {
            // Cached resources are used even when expired, and the network only when nothing is
            // cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        /**
         *使页面适应可用屏幕空间
         * webSettings.setUseWideViewPort(true) 与 webSettings.setLoadWithOverviewMode(true)
         * 两个方法配合使用，启用WebView的宽视图功能，加载的web页面会自适应屏幕.
         */
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new ChromeClient());

        webView.loadUrl(url);
    }

    @Override
    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Drives the progress bar from page start and finish, and sends load errors to the fallback
     * url.
     */
    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            DebugLog.print("onLoadResource url=" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DebugLog.print("onPageStarted url=" + url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.print("onPageStarted url=" + url);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.print("onReceivedError errorCode=" + errorCode + ">>>description=" + description);
            try {
                DebugLog.print("error_default_url=" + defaultUrl);
                // Loads defaultUrl, whose query carries the same theme, language and package list
                // as the start url; an exception while starting that load is printed.
                view.loadUrl(defaultUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient behaviour cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.print("shouldOverrideUrlLoading url=" + url);
            // Returning true tells the WebView the app handled the navigation, so link clicks
            // never change the page; choices reach the app only through itemClick.
            return true;
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            DebugLog.print("onProgressChanged newProgress=" + newProgress);
            // Hides the bar at 100 as well as in onPageFinished.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            DebugLog.print("onReceivedTitle title=" + title);
            // The page title shows only when the caller passed no title, so a caller's title
            // always wins.
            if (TextUtils.isEmpty(ZjMoreAppsActivity.this.title) && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }
}
