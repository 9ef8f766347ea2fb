/*
 * Handles the rating dialog shown from RatingManager.maybeShowRating. Choosing rate, remind later
 * or other feedback sets the stored count to 100 so the prompt stops, and each choice is logged.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;

import unnamed.RatingCallback;

class RatingPromptCallback implements RatingCallback {
    final RatingManager owner;
    final Activity activity;
    final RateStore prefs;

    RatingPromptCallback(RatingManager owner, Activity activity, RateStore prefs) {
      this.owner = owner;
      this.activity = activity;
      this.prefs = prefs;
    }

    @Override
    public void onRemindLater() {
      // Setting 100 ends the count cycle in maybeShowRating for good, so remind later does not
      // actually bring the dialog back.
      prefs.setRateCount(100);
    }

    @Override
    public void onRate() {
      AnalyticsLogger.logRateUs(activity);
      prefs.setRateCount(100);
      AnalyticsLogger.logNamedEvent(activity, "评分方案-普通", "五星评分");
    }

    @Override
    public void onOtherFeedback() {
      prefs.setRateCount(100);
      AnalyticsLogger.logNamedEvent(activity, "评分方案-普通", "其他评分");
    }

    /**
     * Unlike the download variant, closing leaves the count and the global rating flags as they
     * are.
     */
    @Override
    public void onDialogClosed(int rateCount) {
      AnalyticsLogger.logNamedEvent(activity, "评分方案-普通", "对话框关闭");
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
