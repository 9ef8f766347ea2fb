/*
 * Process-wide startup. onCreate updates launch and install-time state, applies the saved
 * language, selects the Exo2 player manager, and sets up crash reporting, the remote data-link
 * config, a StrictMode VM policy and the default uncaught-exception handler. It then restores a
 * saved cookie and initialises the file downloader, the analytics and baseadlib libraries, the
 * favorites database and the FAQ library. initDownloader sets 15-second connect and read timeouts
 * and, on Oreo and later, a foreground-service notification on its own channel. onLowMemory clears
 * Glide's memory cache.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.services.ForegroundServiceConfig;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.MainActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.AnrTracker;
import velsatia.storydownloader.instastorysaver.util.FaqConfigFactory;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import unnamed.FavoriteDao;
import unnamed.FeedFactory;
import unnamed.PlayerFactory;
import unnamed.PreferenceUtil;
import unnamed.PrefsHelper;
import unnamed.StorySaverConfig;

public class MyApplication extends Application {

    /**
     * Both branches use the same connection settings; only the Oreo-and-later branch adds the
     * foreground-service config.
     */
    private void initDownloader() {
        DownloadMgrInitialParams.InitCustomMaker initMaker;
        FileDownloadUrlConnection.Configuration connectionConfig;
        // With notification channels, the downloader gets a notification on channel
        // "StorySaverDownloader". The channel, the notification and the service config must use
        // the same channel id.
        if (MediaUtils.isOreoOrLater()) {
            String packageName = this.getPackageName();
            // This custom layout becomes the notification's content view.
            RemoteViews views = new RemoteViews(packageName, R.layout.notification_download);
            NotificationManager notificationManager = (NotificationManager)this.getSystemService("notification");
            // 3 is NotificationManager.IMPORTANCE_DEFAULT.
            NotificationChannel channel = new NotificationChannel("StorySaverDownloader", "StorySaverDownloaderService", 3);
            channel.setDescription("StorySaverDownloaderService");
            notificationManager.createNotificationChannel(channel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "StorySaverDownloader");
            notificationBuilder.setContent(views);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentText(this.getString(R.string.downloading));
            notificationBuilder.setContentTitle(this.getString(R.string.app_name));
            // 134217728 is PendingIntent.FLAG_UPDATE_CURRENT; tapping the notification opens
            // MainActivity.
            notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 134217728));
            Notification notification = notificationBuilder.build();
            ForegroundServiceConfig.Builder serviceConfigBuilder = new ForegroundServiceConfig.Builder();
            serviceConfigBuilder.notification(notification);
            serviceConfigBuilder.notificationId(1001);
            serviceConfigBuilder.notificationChannelId("StorySaverDownloader");
            serviceConfigBuilder.notificationChannelName("StorySaverDownloaderService");
            serviceConfigBuilder.needRecreateChannelId(true);
            ForegroundServiceConfig serviceConfig = serviceConfigBuilder.build();
            initMaker = FileDownloader.setupOnApplicationOnCreate(this);
            connectionConfig = new FileDownloadUrlConnection.Configuration();
            // Both timeouts are 15000 ms, that is, 15 seconds.
            connectionConfig.connectTimeout(15000);
            connectionConfig.readTimeout(15000);
            initMaker.connectionCreator(new FileDownloadUrlConnection.Creator(connectionConfig));
            initMaker.foregroundServiceConfig(serviceConfig);
            // None of the maker settings take effect until commit.
            initMaker.commit();
        } else {
            initMaker = FileDownloader.setupOnApplicationOnCreate(this);
            connectionConfig = new FileDownloadUrlConnection.Configuration();
            connectionConfig.connectTimeout(15000);
            connectionConfig.readTimeout(15000);
            initMaker.connectionCreator(new FileDownloadUrlConnection.Creator(connectionConfig));
            initMaker.commit();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // When no login flag is stored and the user has not logged out, the flag is written as
        // false.
        if (!StorySaverConfig.getInstance(this).isLoginFlagSet() && !PrefsHelper.getInstance().isUserLoggedOut(this)) {
            StorySaverConfig.getInstance(this).setLoginFlag(false);
        }

        // Marked and saved on every launch.
        StorySaverConfig.getInstance(this).setAppLaunched(true);
        StorySaverConfig.getInstance(this).save(this);
        // 0 means no install time is stored yet, so only the first launch records the current
        // time.
        if (StorySaverConfig.getInstance(this).getInstallTime() == 0L) {
            StorySaverConfig.getInstance(this).setInstallTime(System.currentTimeMillis());
            StorySaverConfig.getInstance(this).save(this);
        }

        int languageIndex = ((Integer)PreferenceUtil.get(this, "story_saver_config", "language_index", -1)).intValue();
        LanguageUtil.setLanguage(this, languageIndex);
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);

        StrictMode.VmPolicy.Builder policyBuilder;
        try {
            // Crashlytics collection is enabled only when d.a returns false. Error is caught too,
            // so a failure here does not stop startup.
            if (!com.obrobex.baseadlib.d.a((Context) this)) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // The data-link config is read once at startup.
        FeedFactory.setDataLinkConfig(RemoteConfig.getDataLinkConfig(this));

        try {
            policyBuilder = new StrictMode.VmPolicy.Builder();
            policyBuilder.detectFileUriExposure();
            StrictMode.setVmPolicy(policyBuilder.build());
            // Uncaught exceptions on every thread go to AnrTracker from here on.
            Thread.setDefaultUncaughtExceptionHandler(new AnrTracker(this));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        String cook = (String)PreferenceUtil.get(this, "story_saver_config", "cook", "");
        // An empty stored value means no cookie, so Cookies is left untouched.
        if (!"".equals(cook)) {
            Cookies.setCook(cook);
        }

        this.initDownloader();
        com.obrobex.firebase_analytics.a.a(new AnalyticsConfigListener(this));
        com.obrobex.baseadlib.d.a(this);
        // The favorites database is opened only while isDatabaseIsUpdate is false.
        if (!StorySaverConfig.getInstance(this).isDatabaseIsUpdate()) {
            FavoriteDao.getInstance().openDatabase(this);
        }

        com.zjlib.faqlib.a.a(FaqConfigFactory.buildConfig(this));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system reports low memory.
        Glide.get(this).clearMemory();
    }
}
