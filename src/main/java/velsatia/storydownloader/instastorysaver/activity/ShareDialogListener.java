package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.text.TextUtils;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.DownloadInsHowToActivity;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;
import velsatia.storydownloader.instastorysaver.util.UrlOpener;

import unnamed.EventLogger;
import unnamed.ImageDialogHelper;
import unnamed.InsUrlChecker;
import unnamed.SqlEscaper;

/**
 * Handles the share dialog's three choices.
 */
class ShareDialogListener implements ImageDialogHelper.Listener {
    final MainActivity activity;
    ShareDialogListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTextChosen(String url) {
        // Empty URLs and URLs that fail InsUrlChecker each get their own error toast. Only URLs
        // that SqlEscaper accepts are logged and opened in NavHistoryActivity under the shareUrl
        // extra.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showErrorToast(activity, activity.getString(R.string.error_url_empty));
            return;
        } else if (!InsUrlChecker.getInstance(activity).isValid(url)) {
            ToastUtil.showErrorToast(activity, activity.getString(R.string.error_not_ins_url));
            return;
        }

        if (SqlEscaper.isSupported(activity, url)) {
            EventLogger.log(activity, "SHARETO", url);
            Intent vdnIntent = new Intent(activity, NavHistoryActivity.class);
            vdnIntent.putExtra("shareUrl", url);
            activity.startActivity(vdnIntent);
        } else {
            ToastUtil.showErrorToast(activity, activity.getString(R.string.error_not_ins_url));
        }
    }

    @Override
    public void onRetry() {
        // Launches the Instagram app if it is installed; otherwise opens its Play Store listing.
        if (MediaShareUtils.isInstalled(activity, "com.instagram.android")) {
            MediaShareUtils.launch(activity, "com.instagram.android");
        } else {
            UrlOpener.getInstance().open(activity, "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
        AnalyticsLogger.logNamedEvent(activity, "download_dialog", "用户点击open ins");
    }

    @Override
    public void onCancel() {
        // Cancel opens the how-to screen and logs the choice.
        Intent howToIntent = new Intent(activity, DownloadInsHowToActivity.class);
        activity.startActivity(howToIntent);
        AnalyticsLogger.logNamedEvent(activity, "download_dialog" ,"用户点击howto");
    }
}
