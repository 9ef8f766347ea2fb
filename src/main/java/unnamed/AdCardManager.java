/*
 * Keeps one process-wide history ad card in three slots: preloadedAd, loadingAd and pendingView.
 * preload starts the first loader, and reload starts a replacement only while preloadedAd exists.
 * show promotes pendingView into adView once the current card has been up for more than 30
 * seconds, attaches it to the container and themes it for night mode. release destroys both
 * loaders and drops the singleton.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrobex.config.AdConfigFactory;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

public class AdCardManager {

  /**
   * Cleared by release, so the next getInstance builds an empty manager that needs preload again.
   */
  private static AdCardManager instance;
  private boolean shown;
  /**
   * Stamped by preload and reload when they start a loader; reload returns within 30 seconds of
   * it.
   */
  private long loadTime;
  private long shownTime;

  View adView;
  private AdLoader preloadedAd;
  /**
   * A loaded view not yet shown; while set, reload does nothing and show can promote it.
   */
  View pendingView;
  /**
   * Loader started by reload; destroyed if reload runs again before a swap, or promoted into
   * preloadedAd by show.
   */
  private AdLoader loadingAd;

  public synchronized void reload(Activity activity) {
    //上次点击套广告的情况下，14天内不再加载
    if (ClickLimiter.getInstance().isLimited(activity)
        && (System.currentTimeMillis() - StorySaverConfig
        .getInstance(activity).getLastShowFullAdTime()) <= 2
        * 7 * 24 * 60 * 60 * 1000L) {
      // The window is 2*7*24*60*60*1000 = 1,209,600,000 ms, or 14 days; the int product 1,209,600
      // is widened to long by the final 1000L.
      return;
    }
    Log.e("-----------", "HistroyCardAds_reLoad1");
    if (activity == null || preloadedAd == null || BillingClientWrapper.isPurchased(activity)) {
      return;

    }
    Log.e("-----------", "HistroyCardAds_reLoad2");

    if (pendingView != null) {
      return;
    }

    Log.e("-----------", "HistroyCardAds_reLoad3");

    // Example: with loadTime 10:00:00, a call at 10:00:20 returns and a call at 10:00:31 goes on.
    if (System.currentTimeMillis() - loadTime < 30 * 1000) {
      return;
    }

    Log.e("-----------", "HistroyCardAds_reLoad4");

    if (loadingAd != null) {
      loadingAd.destroy(activity);
      loadingAd = null;
    }
    AdList adList = new AdList(new ReloadAdListener(this));
    // getBigCard is passed only when the module test flag is on; otherwise an empty string is
    // passed.
    adList.addAll(AdConfigFactory.getHistoryAds(activity, R.layout.ad_account_manage_new,
        StorySaverConfig.getInstance(activity).isEnableModuleTestFlag() ? StorySaverConfig
                .getInstance(activity).getBigCard() : ""));
    loadingAd = new AdLoader(activity, adList);
    loadTime = System.currentTimeMillis();
  }

  public static synchronized AdCardManager getInstance() {
    if (instance == null) {
      instance = new AdCardManager();
    }
    return instance;
  }

  /**
   * Returns false when the user has purchased, when no view is ready, or on any exception.
   */
  public boolean show(Activity activity, ViewGroup container) {

    try {
      if (BillingClientWrapper.isPurchased(activity)) {
        return false;
      }

      // A view can have only one parent, so adView is pulled off its old container first.
      detachView();

      // Example: shownTime 10:00:00 and pendingView ready at 10:00:40 gives 40 s > 30 s, so the
      // old preloadedAd is destroyed and the waiting pair takes over; at 10:00:20 the old card
      // stays.
      if (System.currentTimeMillis() - shownTime > 30 * 1000 && pendingView != null) {
        if (preloadedAd != null) {
          preloadedAd.destroy(activity);
          preloadedAd = null;
        }
        preloadedAd = loadingAd;
        loadingAd = null;
        adView = pendingView;
        pendingView = null;
        shownTime = System.currentTimeMillis();
      }

      if (adView != null) {
        if (!shown) {
          shownTime = System.currentTimeMillis();
        }
        shown = true;

        container.removeAllViews();
        detachView();
        container.addView(adView);

        if (adView != null) {
          // Night mode, read with false as its default, uses black backgrounds and white text;
          // otherwise backgrounds are white and text is 0xDD000000.
          if ((Boolean) PreferenceUtil
              .get(activity, "story_saver_config",
                  "nightMode", false)) {
            adView.findViewById(R.id.ad_choices_container)
                .setBackgroundColor(Color.BLACK);

            ((TextView) adView.findViewById(R.id.ad_call_to_action))
                .setTextColor(Color.WHITE);

            ((TextView) adView.findViewById(R.id.ad_ignore_call_to_action))
                .setTextColor(Color.WHITE);
            adView.findViewById(R.id.ad_view_container)
                .setBackgroundColor(Color.BLACK);
          } else {
            adView.findViewById(R.id.ad_choices_container)
                .setBackgroundColor(Color.WHITE);

            ((TextView) adView.findViewById(R.id.ad_call_to_action))
                .setTextColor(0xDD000000);

            ((TextView) adView.findViewById(R.id.ad_ignore_call_to_action))
                .setTextColor(0xDD000000);
            adView.findViewById(R.id.ad_view_container)
                .setBackgroundColor(Color.WHITE);
          }
        }
        return true;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public synchronized void preload(Activity activity) {
    //上次点击套广告的情况下，14天内不再加载
    if (ClickLimiter.getInstance().isLimited(activity)
        && (System.currentTimeMillis() - StorySaverConfig
        .getInstance(activity).getLastShowFullAdTime()) <= 2
        * 7 * 24 * 60 * 60 * 1000L) {
      return;
    }

    if (preloadedAd != null || activity == null
        || BillingClientWrapper.isPurchased(activity)) {
      Log.e("-----------", "nullllllllllll");
      Log.e("-----------", "" + preloadedAd);
      Log.e("-----------", "" + activity);
      return;
    }
    Log.e("-----------", "HistroyCardAds_preLoad");

    AdList adList = new AdList(new PreloadAdListener(this));
    adList.addAll(AdConfigFactory.getHistoryAds(activity, R.layout.ad_account_manage_new,
        StorySaverConfig.getInstance(activity).isEnableModuleTestFlag() ? StorySaverConfig
                .getInstance(activity).getBigCard() : ""));
    preloadedAd = new AdLoader(activity, adList);
    loadTime = System.currentTimeMillis();
  }

  public boolean hasAdView() {
    return adView != null;
  }

  /**
   * removeAllViews clears every child of adView's parent, not only adView.
   */
  public void detachView() {
    if (adView != null) {
      ViewGroup parent = (ViewGroup) adView.getParent();
      if (parent != null) {
        parent.removeAllViews();
      }
    }
  }

  public void release(Activity parent) {
    detachView();
    if (preloadedAd != null) {
      preloadedAd.destroy(parent);
      preloadedAd = null;
    }
    if (loadingAd != null) {
      loadingAd.destroy(parent);
      loadingAd = null;
    }
    adView = null;
    pendingView = null;
    instance = null;
  }
}
