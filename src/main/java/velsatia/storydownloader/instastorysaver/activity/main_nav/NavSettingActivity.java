/*
 * Settings screen whose rows are all dispatched through this activity's onClick. initViews fills
 * in the download path, language, night-mode and video-cover states. When the remove-ads offer
 * applies, it shows cached prices and connects a BillingClientWrapper, and RemoveAdsCallback later
 * updates the price row or closes the screen after a purchase. onClick handles storage choice,
 * purchase, toggles, dialogs and feedback by view id, logging each as an analytics event. The
 * chosen storage returns through onActivityResult with request 101, the billing connection is
 * closed in onDestroy, and the first onResume posts CloseDrawerEvent.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.location.ui.ChooseStorageActivity;
import velsatia.storydownloader.instastorysaver.util.AdSwitchManager;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.CrashLogStorage;
import velsatia.storydownloader.instastorysaver.util.DialogBuilder;
import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.DownloadDirectory;
import velsatia.storydownloader.instastorysaver.util.FeedbackSender;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.BillingClientWrapper;
import unnamed.CloseDrawerEvent;
import unnamed.CrashReporter;
import unnamed.PreferenceUtil;
import unnamed.StorySaverConfig;

public class NavSettingActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatCheckBox coverImageCheckBox;
    private AppCompatCheckBox nightModeCheckBox;
    private TextView downloadPathText;
    private TextView languageText;

    /**
     * These are package-private rather than private because RemoveAdsCallback reads and updates
     * the price texts and shows or hides the remove-ads row and divider.
     */
    TextView originalPriceText;
    TextView priceText;
    RelativeLayout removeAdsLayout;
    View removeAdsDivider;
    private RelativeLayout nightModeLayout;
    private View nightModeDivider;

    /**
     * Created in initViews only when the remove-ads offer applies, and null otherwise. onClick and
     * onDestroy check for null before using it.
     */
    private BillingClientWrapper billingHelper;
    private boolean hasPostedEvent = false;

    @Override
    public int getLayout() {
        return R.layout.activity_nav_setting;
    }

    /**
     * Connects billing for the fixed remove-ads product id. Purchase results arrive through
     * RemoveAdsCallback, which may change this screen's views or finish it.
     */
    private void initBilling() {
        billingHelper = new BillingClientWrapper(this, "velsatia.storydownloader.instastorysaver.removeads", new RemoveAdsCallback(this));
        billingHelper.connect();
    }

    /**
     * The offer applies only when ClickLimiter does not limit this context, nothing has been
     * purchased, ads are enabled and remote config enables billing. The limiter check comes first
     * and short-circuits the rest.
     */
    private boolean isShowRemoveAd() {
        if (ClickLimiter.getInstance().isLimited(this)) {
            return false;
        }
        return !BillingClientWrapper.isPurchased(this) && AdSwitchManager.getInstance().isAdEnabled(this) && RemoteConfig.isEnableBilling(this);
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.title_settings));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        removeAdsLayout = (RelativeLayout) findViewById(R.id.layout_remove_ads);
        removeAdsLayout.setOnClickListener(this);
        removeAdsDivider = findViewById(R.id.divider_remove_ads);
        nightModeLayout = (RelativeLayout) findViewById(R.id.layout_night_mode);
        nightModeLayout.setOnClickListener(this);
        nightModeDivider = findViewById(R.id.divider_night_mode);

        findViewById(R.id.layout_download_video_cover).setOnClickListener(this);
        findViewById(R.id.layout_night_mode).setOnClickListener(this);
        findViewById(R.id.layout_download_location).setOnClickListener(this);
        findViewById(R.id.layout_language).setOnClickListener(this);
        findViewById(R.id.layout_feedback).setOnClickListener(this);
        findViewById(R.id.layout_request_new_feature).setOnClickListener(this);
        findViewById(R.id.layout_policy).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);

        originalPriceText = (TextView) findViewById(R.id.original_price);
        priceText = (TextView) findViewById(R.id.current_price);
        downloadPathText = (TextView) findViewById(R.id.tv_download_location);
        languageText = (TextView) findViewById(R.id.tv_language);
        nightModeCheckBox = (AppCompatCheckBox) findViewById(R.id.chb_night_mode);
        coverImageCheckBox = (AppCompatCheckBox) findViewById(R.id.chb_download_video_cover);

        // The row starts hidden. It is shown below only when a cached price exists, and
        // RemoveAdsCallback can show it later once a price is known.
        removeAdsLayout.setVisibility(View.GONE);
        removeAdsDivider.setVisibility(View.GONE);

        if (isShowRemoveAd()) {//开关打开
            //没有购买
            if (!TextUtils.isEmpty(BillingClientWrapper.getPrice(this))) {
                //有价格数据
                removeAdsLayout.setVisibility(View.VISIBLE);
                removeAdsDivider.setVisibility(View.VISIBLE);
                priceText.setText(BillingClientWrapper.getPrice(this));
                originalPriceText.setText(BillingClientWrapper.getOriginalPrice(this));
            }
        }

        // The offer check runs again here, so billing connects even when no cached price existed,
        // which lets the callback fill in prices. When the offer does not apply, billingHelper
        // stays null.
        if (isShowRemoveAd()) {
            //未购买
            initBilling();
        }

        // setFlags replaces every paint flag, which also clears anti-aliasing, so the next line
        // switches anti-aliasing back on.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceText.getPaint().setAntiAlias(true);

        // With no renamed download directory stored, getSaveDir is called with true; otherwise it
        // is called with false.
        if (TextUtils.isEmpty(StorySaverConfig.getInstance(this).getRenameDownloadDir())) {
            downloadPathText.setText(CrashLogStorage.getSaveDir(this, true));
        } else {
            downloadPathText.setText(CrashLogStorage.getSaveDir(this, false));
        }
        languageText.setText(LanguageUtil.getLanguageName(this));
        nightModeLayout.setVisibility(View.GONE);
        nightModeDivider.setVisibility(View.GONE);
        nightModeLayout.setVisibility(View.VISIBLE);
        nightModeDivider.setVisibility(View.VISIBLE);
        // Shows the same stored StorySaverConfig flag that the video-cover row toggles and saves.
        coverImageCheckBox.setChecked(StorySaverConfig.getInstance(this).isDownloadVideoCover());
        // Reads the nightMode key of the story_saver_config preference, defaulting to false. This
        // is the same key the night-mode row flips.
        nightModeCheckBox.setChecked((Boolean) PreferenceUtil.get(mContext, "story_saver_config", "nightMode", false));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101, from the download-location row, combined with result 102 refreshes the
        // path. The new directory is read from DownloadDirectory, not from the returned Intent.
        if (requestCode == 101
                && resultCode == 102) {
            String dirPath = DownloadDirectory.getDownloadDir(this);
            downloadPathText.setText(dirPath);
        }
    }

    @Override
    public void onClick(View v) {
        // Most rows return early on a fast repeated click. Download location, remove ads, language
        // and logout have no such check.
        switch (v.getId()) {
            case R.id.layout_download_location:
                AnalyticsLogger.logNamedEvent(this, "set_click", "download location");
                Log.d("set_click", "download location");
                ChooseStorageActivity.launch(this, 101);
                break;
            case R.id.layout_remove_ads:
                // If billing was never set up, the click only logs the analytics events.
                if (billingHelper != null) {
                    billingHelper.launchPurchase();
                }
                AnalyticsLogger.logNamedEvent(this, "noads", "click");
                AnalyticsLogger.logNamedEvent(this, "set_click", "remove ads");
                Log.d("set_click", "remove ads");
                break;
            case R.id.layout_download_video_cover:
                if (ClickLimiter.getInstance().isFastClick()) {
                    return;
                }
                // The value is toggled, shown, then saved, so after save the checkbox
                // matches the stored value.
                StorySaverConfig.getInstance(mContext).setDownloadVideoCover(!StorySaverConfig.getInstance(mContext).isDownloadVideoCover());
                coverImageCheckBox.setChecked(StorySaverConfig.getInstance(mContext).isDownloadVideoCover());
                StorySaverConfig.getInstance(mContext).save(mContext);
                AnalyticsLogger.logNamedEvent(this, "set_click", "download video cover image");
                Log.d("set_click", "download video cover image");
                break;
            case R.id.layout_language:
                // A failure while showing the language dialog is only printed, so the analytics
                // events below are still logged.
                try {
                    DialogManager.getInstance().showLanguageDialog(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AnalyticsLogger.logNamedEvent(this, "set_click", "language");
                Log.d("set_click", "language");
                break;
            case R.id.layout_request_new_feature:
                if (ClickLimiter.getInstance().isFastClick()) {
                    return;
                }
                AnalyticsLogger.logNamedEvent(this, "set_click", "request new feature");
                Log.d("set_click", "request new feature");
                MediaShareUtils.sendFeedbackEmail(this);
                break;
            case R.id.layout_feedback:
                if (ClickLimiter.getInstance().isFastClick()) {
                    return;
                }
                AnalyticsLogger.logNamedEvent(this, "set_click", "feedback");
                Log.d("set_click", "feedback");
                FeedbackSender.sendFeedback(this);
                break;
            case R.id.layout_night_mode:
                if (ClickLimiter.getInstance().isFastClick()) {
                    return;
                }
                // The stored value is read rather than the checkbox state. A null counts as false
                // before flipping, so the first toggle turns night mode on.
                Boolean nightMode = (Boolean) PreferenceUtil.get(mContext, "story_saver_config", "nightMode", false);
                nightMode = !(nightMode == null ? false : nightMode);
                nightModeCheckBox.setChecked(nightMode);
                PreferenceUtil.put(mContext, "story_saver_config", "nightMode", nightMode);
                // The value is saved before startEmptyActivity and finish. The analytics calls
                // after finish still run, because finish only requests that the activity close.
                MediaUtils.startEmptyActivity(this, true);
                finish();

                AnalyticsLogger.logNamedEvent(this, "set_click", "night mode");
                Log.d("set_click", "night mode");
                break;
            case R.id.layout_policy:
                if (ClickLimiter.getInstance().isFastClick()) {
                    return;
                }
                com.obrobex.baseadlib.d.a(this, getString(R.string.privacy_policy_title), 0xFFD81B60, "contact@mail.example");
                AnalyticsLogger.logNamedEvent(this, "set_click", "policy");
                Log.d("set_click", "policy");
                break;
            case R.id.layout_logout:
                // The dialog is built on the activity field inherited from BaseActivity, and the
                // confirm choice is handled by LogoutCallback.
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setTitle(getString(R.string.dialog_title_logout));
                builder.setMessage(getString(R.string.logout_confirm_msg));
                builder.setPositiveButton(getString(R.string.confirm));
                builder.setNegativeButton(getString(R.string.cancel));
                DialogManager.getInstance().showInfoDialog(builder, new LogoutCallback(this));
                // Both analytics events are logged as soon as the dialog opens, before the user
                // answers.
                AnalyticsLogger.logNamedEvent(this, "set_click", "log out");
                Log.d("set_click", "log out");

                AnalyticsLogger.logNamedEvent(this, "logout_click", "设置页");
                Log.d("logout_click", "设置页");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // An exception from disconnect is printed and recorded through CrashReporter instead of
        // being thrown out of onDestroy.
        super.onDestroy();
        try {
            if (billingHelper != null) {
                billingHelper.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().record(this, e);
        }
    }

    /**
     * Only the home/up button does anything, and it closes the screen. Returning true marks every
     * menu selection as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer-closing event is sent only on the first resume of this instance, not on each
        // return to the screen.
        if (!hasPostedEvent) {
            hasPostedEvent = true;
            EventBus.getDefault().post(new CloseDrawerEvent());
        }
    }
}
