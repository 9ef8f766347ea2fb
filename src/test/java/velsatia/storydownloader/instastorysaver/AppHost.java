package velsatia.storydownloader.instastorysaver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import stubs.service.StandInServer;
import unnamed.ServiceUrlInterceptor;

/**
 * The host's part of running the app under Robolectric, shared by AppStart and the job tests: the
 * stand-in server and the setting that points the app at it, what Android would provide (bound
 * download services, free storage, granted permissions, a WebView that loads pages), and the steps
 * that follow the app's own routing from the launcher to the main screen.
 */
public final class AppHost {

    /** The page the service's site lands on after sign-in. */
    public static final String SITE_ROOT = "https://www.instagram.com/";

    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    private AppHost() {
    }

    /**
     * Starts the stand-in server (once per JVM), points the app at it and does the host's part for
     * the current application. Call first in every test.
     */
    public static void setUp() throws Exception {
        int port = StandInServer.start(0);
        System.setProperty(ServiceUrlInterceptor.PROPERTY, "http://127.0.0.1:" + port);
        // OkHttp picks its platform by the same property: let it take the JVM's first, then let
        // Retrofit take Android's (callbacks on the main looper).
        okhttp3.internal.platform.Platform.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        System.setProperty("java.vm.name", vm);

        // A phone-sized screen (mdpi), so the window is laid out as the screenshot draws it.
        RuntimeEnvironment.setQualifiers("w" + WIDTH + "dp-h" + HEIGHT + "dp");
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> c : java.util.Arrays.<Class<? extends Service>>asList(
                FileDownloadService.SeparateProcessService.class, FileDownloadService.SharedMainProcessService.class)) {
            Service service = Robolectric.buildService(c).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c),
                    service.onBind(new Intent(app, c)));
        }
        // Service and app share one process here: each new service takes the message routing
        // over, so hand the task messages back to this application's download tasks.
        com.liulishuo.filedownloader.message.MessageSnapshotFlow.getImpl()
                .setReceiver(new com.liulishuo.filedownloader.MessageSnapshotGate());
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // Singletons outlive a test in this JVM: drop the subscriptions of earlier tests' screens
        // (never destroyed) and the accounts database opened for an earlier test's application.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field users = unnamed.UserDao.class.getDeclaredField("helper");
        users.setAccessible(true);
        users.set(unnamed.UserDao.getInstance(), null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Builds and sets up the activity of the next intent the app started. */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity was started: " + intent);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(c, intent).setup().get();
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the launcher activity with no account stored and follows the routing to the login
     * screen the app picks (through the pre-login screen's button).
     */
    public static Activity openLogin() {
        Robolectric.buildActivity(velsatia.storydownloader.instastorysaver.activity.MainTabActivity.class).setup();
        Activity preLogin = startNext();
        preLogin.findViewById(R.id.btn_request).performClick();
        return startNext();
    }

    /**
     * Signs in on a login screen as its WebView would: loads the login page (through the setting)
     * of the stand-in, keeps the cookies it sets for the site, reports the site root as loaded to
     * the screen's WebViewClient and runs the script the screen injects then (the "local" bridge
     * call with the page's inline scripts). Then follows the app to the next screen and returns it.
     * username null signs in the stand-in's first user.
     */
    public static Activity signIn(Activity login, String username) throws Exception {
        WebView webView = find(login.getWindow().getDecorView(), WebView.class);
        String page = ServiceUrlInterceptor.rewrite(shadowOf(webView).getLastLoadedUrl())
                + (username == null ? "" : "?username=" + username);
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setInstanceFollowRedirects(false);
        StringBuilder cookies = new StringBuilder();
        for (String cookie : c.getHeaderFields().get("Set-Cookie")) {
            CookieManager.getInstance().setCookie(SITE_ROOT, cookie);
            cookies.append(cookies.length() == 0 ? "" : "; ").append(cookie.split(";")[0]);
        }
        String location = c.getHeaderField("Location");
        c.disconnect();
        HttpURLConnection root = (HttpURLConnection) new URL(location).openConnection();
        root.setRequestProperty("Cookie", cookies.toString());
        String html = read(root.getInputStream());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, SITE_ROOT, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, SITE_ROOT);
        Matcher call = Pattern.compile("window\\.local\\.(\\w+)\\(s\\)").matcher(String.valueOf(shadowOf(webView).getLastLoadedUrl()));
        if (call.find()) {
            StringBuilder scripts = new StringBuilder();
            Matcher script = Pattern.compile("<script[^>]*>(.*?)</script>", Pattern.DOTALL).matcher(html);
            while (script.find()) {
                scripts.append(script.group(1));
            }
            Object bridge = shadowOf(webView).getJavascriptInterface("local");
            bridge.getClass().getMethod(call.group(1), String.class).invoke(bridge, scripts.toString());
        }
        waitFor(() -> login.isFinishing(), 10000);
        return startNext();
    }

    /**
     * Signs in on the login screen as the first user of the stand-in, follows the app to the main
     * screen and waits until its lists have rows from the stand-in.
     */
    public static Activity openMain(Activity login) throws Exception {
        signIn(login, null);
        return showMain(startNext());
    }

    /**
     * Signs the user in through the app's login screen, which stores the account, then starts the
     * app again from its launcher: with a stored account it routes through the splash screen to
     * the main screen. Returns the splash screen.
     */
    public static Activity openSplash(String username) throws Exception {
        signIn(openLogin(), username);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the restart after sign-in is not followed
        }
        Robolectric.buildActivity(velsatia.storydownloader.instastorysaver.activity.MainTabActivity.class).setup();
        Activity splash = startNext();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        return splash;
    }

    /** Waits until the main screen's lists have rows from the stand-in. */
    public static Activity showMain(Activity main) {
        waitFor(() -> {
            RecyclerView list = find(layout(main), RecyclerView.class);
            return list != null && list.getChildCount() > 0;
        }, 10000);
        idle(1000);
        return main;
    }

    /** From the launcher with no account to the main screen, signed in as the stand-in's first user. */
    public static Activity openMain() throws Exception {
        return openMain(openLogin());
    }

    /**
     * Advances the main looper by at least ms while background threads run for at least ms of real
     * time, so that the app's real-time rules (the 500 ms fast-click window) and its posted delays
     * both pass on a fast and on a slow machine.
     */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        long looperEnd = SystemClock.uptimeMillis() + ms;
        waitFor(() -> SystemClock.uptimeMillis() >= looperEnd && System.currentTimeMillis() >= end, Long.MAX_VALUE / 2);
    }

    /** Advances the main looper and lets other threads run until the condition holds or time is up. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lays the activity's window out at WIDTH x HEIGHT. */
    public static View layout(Activity activity) {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, WIDTH, HEIGHT);
        return v;
    }

    /** The texts of the TextViews shown on the screen, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(layout(activity), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View v = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first view of the class under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
