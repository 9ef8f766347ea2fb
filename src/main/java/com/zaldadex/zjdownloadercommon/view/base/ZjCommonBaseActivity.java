/*
 * Base for the library's screens. onCreate fixes the order subclasses rely on: first
 * readIntentExtras, then isNightMode to pick a dark or light theme, navigation bar and status bar.
 * After that it calls setContentView with getLayout, and last initViews. Subclasses can therefore
 * answer isNightMode from intent values and find views in initViews.
 */
package com.zaldadex.zjdownloadercommon.view.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldadex.zjdownloadercommon.R;

import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.StatusBarUtil;

public abstract class ZjCommonBaseActivity extends AppCompatActivity {

    protected boolean isNight = false;

    private void setNavigationBarColor(AppCompatActivity appCompatActivity, int n) {
        Window window = appCompatActivity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setNavigationBarColor(n);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        // isNightMode runs after readIntentExtras so a subclass can answer from values it just
        // read, as ZjMoreAppsActivity does.
        isNight = isNightMode();
        DebugLog.print("mIsNight=" + isNight);

        if (this.isNight) {
            this.setNavigationBarColor(this, Color.parseColor("#141414"));
            this.setTheme(R.style.DarkTheme);
            StatusBarUtil.applyDarkModeStatusBar(this);
        } else {
            this.setTheme(R.style.LightTheme);
            this.setNavigationBarColor(this, Color.parseColor("#ffffff"));
            // When applyLightStatusBar reports false, the status bar is made black instead.
            if (!StatusBarUtil.applyLightStatusBar(this)) {
                StatusBarUtil.setStatusBarColor(this, Color.BLACK);
            }
        }
        setNavBarLightMode(this, isNight);

        // The theme is set before setContentView so the layout inflates with it; initViews follows
        // because the views exist only after this call.
        setContentView(getLayout());

        initViews();
    }

    public abstract void readIntentExtras();

    /**
     * 是否夜间模式
     *
     * @return 如果是夜间模式，返回true，否则返回false
     */
    public abstract boolean isNightMode();

    /**
     * 【必须】要显示的内容布局
     */
    public abstract int getLayout();

    public abstract void initViews();

    protected void setNavBarLightMode(AppCompatActivity activity, boolean darkStatusBar) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                View decorView = activity.getWindow().getDecorView();
                int ui = decorView.getSystemUiVisibility();
                // On API 26 and up, dark mode clears the light-navigation-bar flag so bar icons
                // draw light, and light mode sets it so they draw dark; older versions are left
                // unchanged.
                if (darkStatusBar) {
                    ui &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    ui |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                decorView.setSystemUiVisibility(ui);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
