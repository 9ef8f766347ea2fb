/*
 * Base class for the app's activities. onCreate applies the saved language and the day or night
 * theme, publishes theme drawables and the activity name into GlobalFlags, then calls the
 * subclass's getLayout and initViews in that order. Lifecycle hooks log the page to analytics on
 * start, record the activity through MediaUtils on pause, and clear Glide's memory cache on
 * destroy. One ProgressBar per activity serves as an in-place loading indicator. The permission
 * result goes to the PermissionHelper callback, a rationale dialog or an app-settings dialog, and
 * showStoryEditorCard shows a confirm dialog only when several config checks pass.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.bean.FeedFirstBean;
import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.StatusBarUtil;

import unnamed.GlobalFlags;
import unnamed.PreferenceUtil;
import unnamed.StorySaverConfig;

public abstract class BaseActivity extends AppCompatActivity {
    protected q.rorbin.badgeview.Badge badge;
    /**
     * Self-reference set in onCreate, so subclasses and fragments can use the host as a
     * BaseActivity.
     */
    public BaseActivity activity;
    /**
     * Null until onCreate runs.
     */
    public Context mContext;
    public FeedFirstBean.UserBean userBean;
    /**
     * Created on the first showLoadingDialog call and reused after that.
     */
    private ProgressBar loading;

    /**
     * Used when the permission is denied and no rationale may be shown. Cancel only dismisses the
     * dialog; Settings opens this app's details screen and then dismisses it.
     */
    private void goToSettingRequestPermission() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_permission_setting, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.tips));
        dialog.setView(view);
        view.findViewById(R.id.permission_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
        view.findViewById(R.id.permission_settings).setOnClickListener(new OpenAppSettingsListener(this, dialog));
        dialog.setMessage(getString(R.string.turn_on_permission));
        dialog.show();
    }

    public void dismissLoadingDialog(ViewGroup viewGroup) {
        try {
            // 0 is View.VISIBLE. A bar that was never created or is already hidden is left alone,
            // so a second call does nothing.
            if (loading != null && loading.getVisibility() == 0) {
                loading.setVisibility(View.GONE);
                viewGroup.removeView(loading);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayout();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before setContentView so the layout is inflated with the chosen locale; -1 is
        // passed when no index is stored.
        LanguageUtil.setLanguage(this, ((Integer) PreferenceUtil.get(this, "story_saver_config", "language_index", Integer.valueOf(-1))).intValue());
        // The night flag comes from the "story_saver_config" preferences and defaults to false.
        if (((Boolean) PreferenceUtil.get(this, "story_saver_config", "nightMode", Boolean.valueOf(false))).booleanValue()) {
            // The check uses the runtime simple class name, so renaming one of these three
            // activities silently moves it to the other night theme.
            if (!getClass().getSimpleName().equals("NavSettingActivity") && !getClass().getSimpleName().equals("FolderSelectActivity") && !getClass().getSimpleName().equals("ChooseStorageActivity")) {
                setTheme(R.style.AppTheme_Night);
            } else {
                setTheme(R.style.AppTheme_Night_Settings);
            }
            // PreviewActivity overrides whichever night theme was chosen; every setTheme call
            // happens before setContentView, so the last one wins.
            if (getClass().getSimpleName().equals("PreviewActivity")) {
                setTheme(R.style.AppTheme_Preview);
            }
            StatusBarUtil.applyDarkModeStatusBar(this);
            // GlobalFlags holds static drawable ids that follow the mode of the most recently
            // created activity.
            GlobalFlags.secondaryThemeDrawable = R.drawable.img_error_night;
            GlobalFlags.primaryThemeDrawable = R.drawable.img_placeholder_night;
            GlobalFlags.tertiaryThemeDrawable = R.drawable.theme_tertiary_night;
            GlobalFlags.quaternaryThemeDrawable = R.drawable.theme_quaternary_night;
            // Dark navigation bar, with the light-icon flag cleared so its icons stay light.
            setNavigationBarColor(this, Color.parseColor("#141414"));
            setNavBarLightMode(this, false);
        } else {
            setTheme(R.style.AppTheme);
            if (getClass().getSimpleName().equals("PreviewActivity")) {
                setTheme(R.style.AppTheme_Preview);
            }
            // If light status bar icons cannot be applied, the status bar falls back to opaque
            // black (-16777216 is 0xFF000000).
            if (!StatusBarUtil.applyLightStatusBar(this)) {
                StatusBarUtil.setStatusBarColor(this, -16777216);
            }
            GlobalFlags.secondaryThemeDrawable = R.drawable.img_error;
            GlobalFlags.primaryThemeDrawable = R.drawable.img_placeholder;
            GlobalFlags.tertiaryThemeDrawable = R.drawable.theme_tertiary;
            GlobalFlags.quaternaryThemeDrawable = R.drawable.theme_quaternary;
            setNavigationBarColor(this, Color.parseColor("#FFFFFF"));
            setNavBarLightMode(this, true);
        }
        activity = this;
        mContext = this;
        try {
            // Any failure here is only logged, so theme and layout setup still go on.
            GlobalFlags.getInstance().currentActivityName = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Subclass contract: getLayout supplies the content view, and initViews runs only after it
        // has been inflated, so views can be looked up there.
        setContentView(getLayout());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache on every activity destroy, not only the last one.
        Glide.get(this).clearMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaUtils.rememberActivityName(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 12 is the storage permission request
        if (requestCode == 12) {
            // 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked, and an
            // empty result (a cancelled request) falls into the denial branches.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                // The callback may be unset, in which case a grant does nothing further.
                if (PermissionHelper.getCallback() != null) {
                    PermissionHelper.getCallback().onGranted();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Denied, but Android still allows a rationale, so the helper's explanation dialog
                // is shown.
                PermissionHelper.showPermissionDialog(this);
            } else {
                // Denied with no rationale allowed, as after a permanent denial, so the user is
                // sent toward system settings.
                goToSettingRequestPermission();
            }
        } else {
            // Other request codes get the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Error is caught as well as Exception, so a failing analytics library cannot break
            // activity start.
            AnalyticsLogger.logEvent(this, getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            // Any exception thrown by the framework's onStop is swallowed.
            super.onStop();
        } catch (Exception e) {}
    }

    /**
     * When z is true, this sets bit 16 (SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, API 26+) for dark
     * icons on a light bar. When z is false, it clears the bit with & -17 (that is, ~16) and keeps
     * the other flags. Below API 26 it does nothing.
     */
    protected void setNavBarLightMode(AppCompatActivity appCompatActivity, boolean z) {
        if (Build.VERSION.SDK_INT >= 26) {
            View decorView = appCompatActivity.getWindow().getDecorView();
            int systemUiVisibility = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(z ? systemUiVisibility | 16 : systemUiVisibility & -17);
        }
    }

    /**
     * Below API 21 the color is ignored.
     */
    protected void setNavigationBarColor(AppCompatActivity appCompatActivity, int i) {
        Window window = appCompatActivity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(i);
        }
    }

    /**
     * One ProgressBar is reused per activity. Calling this again without dismissLoadingDialog
     * moves the bar to the latest container.
     */
    public void showLoadingDialog(ViewGroup viewGroup) {
        try {
            if (loading == null) {
                loading = new ProgressBar((Context) this);
            }
            loading.setVisibility(View.VISIBLE);
            // MATCH_PARENT params are then overridden to 50dp square. Rule 13 is CENTER_IN_PARENT,
            // which only takes effect when the container is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(13);
            layoutParams.width = MediaShareUtils.dpToPx((Context) this, 50.0f);
            layoutParams.height = MediaShareUtils.dpToPx((Context) this, 50.0f);
            // A view can have only one parent, and addView would throw IllegalStateException if
            // the bar were still attached elsewhere.
            if (loading.getParent() != null) {
                ((ViewGroup) loading.getParent()).removeView(loading);
            }
            viewGroup.addView(loading, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showStoryEditorCard() {
        // All four conditions must hold: the fixed package is not installed,
        // GlobalFlags.storyEditorCardHidden is false, StorySaverConfig enables the card, and
        // RemoteConfig enables it. The install check runs first, so later checks are skipped when
        // the package is present.
        if (!MediaShareUtils.isAppInstalled(mContext, "instagramstory.instastory.storymaker") && !GlobalFlags.storyEditorCardHidden && StorySaverConfig.getInstance(this).isStoryEditorCardShowStatus() && RemoteConfig.isShowStoryEditorCard(this)) {
            // The show event is logged here; the click event is logged by
            // ShowCardCallback.onConfirm.
            AnalyticsLogger.logNamedEvent(this, "instory_show", "show");
            Log.d("instory_show", "show");
            DialogManager.getInstance().showConfirmDialog(this, new ShowCardCallback(this));
        }
    }
}
