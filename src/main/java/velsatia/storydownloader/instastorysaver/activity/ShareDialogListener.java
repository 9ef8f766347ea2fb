/*
 * Handles the three actions of the main screen's download dialog. Entered text is checked and, if
 * usable, opened in NavHistoryActivity. Retry opens the Instagram app, or its store page when the
 * app is missing. Cancel opens the how-to screen. Retry and cancel also log an analytics event.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.text.TextUtils;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.DownloadInsHowToActivity;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.parse.control.HttpUrlChecker;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;
import velsatia.storydownloader.instastorysaver.util.UrlOpener;

import unnamed.ClipboardStore;
import unnamed.ImageDialogHelper;

class ShareDialogListener implements ImageDialogHelper.Listener {
    final MainActivity activity;
    ShareDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTextChosen(String url) {
        // Empty text and text that is no http(s) link each get their own error toast. Only links
        // of a supported domain are recorded and opened in NavHistoryActivity under the shareUrl
        // extra.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showErrorToast(activity, activity.getString(R.string.error_url_empty));
            return;
        } else if (!new HttpUrlChecker().isHttpUrl(url)) {
            ToastUtil.showErrorToast(activity, activity.getString(R.string.error_not_ins_url));
            return;
        }

        if (RemoteConfig.isSupportedUrl(activity, url)) {
            // The link is stored under the SHARETO key before the history screen is started with
            // it.
            ClipboardStore.saveRecord(activity, "SHARETO", url);
            Intent vdnIntent = new Intent(activity, NavHistoryActivity.class);
            vdnIntent.putExtra("shareUrl", url);
            activity.startActivity(vdnIntent);
        } else {
            ToastUtil.showErrorToast(activity, activity.getString(R.string.error_not_ins_url));
        }
    }

    @Override
    public void onRetry() {
        // The app is looked up by package name; when it is not installed, the Play Store listing
        // for the same package is opened through UrlOpener.
        if (MediaShareUtils.isAppInstalled(activity, "com.instagram.android")) {
            MediaShareUtils.launchApp(activity, "com.instagram.android");
        } else {
            UrlOpener.getInstance().open(activity, "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
        AnalyticsLogger.logNamedEvent(activity, "download_dialog", "用户点击open ins");
    }

    @Override
    public void onCancel() {
        // Cancel leads to the how-to screen rather than simply closing, and the choice is logged
        // under download_dialog.
        Intent howToIntent = new Intent(activity, DownloadInsHowToActivity.class);
        activity.startActivity(howToIntent);
        AnalyticsLogger.logNamedEvent(activity, "download_dialog" ,"用户点击howto");
    }
}
