/*
 * Handles the rating dialog shown after a successful download. Any choice in the dialog sets the
 * stored rate count to 100, the value RatingManager treats as done, so neither rating prompt shows
 * again. Closing the dialog clears both global rating flags, letting a later download raise the
 * request again.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;

import unnamed.GlobalFlags;
import unnamed.RatingCallback;

class RatingDownloadCallback implements RatingCallback {
    final RatingManager owner;
    final Activity activity;
    final RateStore prefs;

    RatingDownloadCallback(RatingManager owner, Activity activity, RateStore prefs) {
      this.owner = owner;
      this.activity = activity;
      this.prefs = prefs;
    }


    @Override
    public void onRemindLater() {
      // Reminding later also stops prompting, the same as rating or giving other feedback.
      prefs.setRateCount(100);
    }

    @Override
    public void onRate() {
      AnalyticsLogger.logRateUs(activity);
      prefs.setRateCount(100);
      AnalyticsLogger.logNamedEvent(activity, "评分方案-下载", "五星评分");
    }

    @Override
    public void onOtherFeedback() {
      prefs.setRateCount(100);
      AnalyticsLogger.logNamedEvent(activity, "评分方案-下载", "其他评分");
    }

    @Override
    public void onDialogClosed(int rateCount) {
      // Reading the count and writing it back leaves it unchanged; only the global flags and the
      // log entry change here.
      int num = prefs.getRateCount();
      prefs.setRateCount(num);
      GlobalFlags.ratingShown = false;
      GlobalFlags.ratingPending = false;
      AnalyticsLogger.logNamedEvent(activity, "评分方案-下载", "对话框关闭");
    }

    @Override
    public void onFailure(Throwable error) {

    }

    @Override
    public void onMessage(String fileName, String action, String sourceUrl) {

    }

    @Override
    public void onProgressChanged(int progress) {

    }
  }
