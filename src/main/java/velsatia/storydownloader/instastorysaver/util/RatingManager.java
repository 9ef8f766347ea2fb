/*
 * Decides when to show the rating dialog, using a counter in RateStore where 100 means stop
 * asking. maybeShowRating advances the counter on each call and shows the dialog at counts 4 and
 * 9; showDownloadRating shows it after a download when the first-open time is 0. Each route passes
 * its own RatingCallback to log the user's choice.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;

import velsatia.storydownloader.instastorysaver.R;
import unnamed.PrefsHelper;
import unnamed.RatingDialog;
import unnamed.StorySaverConfig;

public class RatingManager {

  //Rating 评分部分
  public boolean maybeShowRating(Activity activity) {
    if (ClickLimiter.getInstance().isLimited(activity)) {
      return false;
    }

    RateStore prefs = new RateStore(activity);
    int rateCount = prefs.getRateCount();
    if (rateCount == 100) {
      return false;
    }

    if (rateCount == 4 || rateCount == 9) {
      AnalyticsLogger.logNamedEvent(activity, "评分方案-普通", "对话框打开");
      final boolean isDarkMode = (boolean) PrefsHelper.getInstance().getConfig(activity, "nightMode", false);
      RatingDialog rateDialog = new RatingDialog(activity, false, isDarkMode);
      rateDialog.show(activity, new RatingPromptCallback(this, activity, prefs));
      prefs.setRateCount(rateCount + 1);
      return true;
    }

    if (rateCount <= 10) {
      prefs.setRateCount(rateCount + 1);
    }

    return false;
  }


  public void showDownloadRating(Activity activity) {
    if (ClickLimiter.getInstance().isLimited(activity)) {
      return;
    }

    // A non-zero first-open time skips the prompt, which matches the condition PendingDownloads
    // uses to set ratingPending.
    if (StorySaverConfig.getInstance(activity).getFirstOpenAppTime() != 0) {
      return;
    }

    RateStore prefs = new RateStore(activity);
    int rateCount = prefs.getRateCount();
    if (rateCount == 100) {
      return;
    }


    // Ad removal is turned on and saved before the dialog shows, whatever the user then chooses.
    StorySaverConfig.getInstance(activity).setRemoveAd(true);

    StorySaverConfig.getInstance(activity).save(activity);


    AnalyticsLogger.logNamedEvent(activity, "评分方案-下载", "对话框打开");
    final boolean isDarkMode = (boolean) PrefsHelper.getInstance().getConfig(activity, "nightMode", false);
    RatingDialog rateDialog = new RatingDialog(activity, false, isDarkMode);
    // The rate description must contain at least two lines; its second line is joined after the
    // success message.
    String[] split = activity.getString(R.string.please_rate_desc).split("\n");
    rateDialog.setMessage(activity.getString(R.string.successful_downloads_desc) + "\n" + split[1]);
    rateDialog.show(activity, new RatingDownloadCallback(this, activity, prefs));
  }
}
