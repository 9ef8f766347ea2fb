/*
 * Acts as a routing entry screen. It moves the stored launch count from 1 to 2. Unless it was
 * started with the "restart" extra, it opens SplashActivity for a stored valid login or
 * PreLoginActivity otherwise. It finishes itself in every case.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.Account;
import unnamed.PreferenceUtil;
import unnamed.PrefsHelper;
import unnamed.StorySaverConfig;

public class MainTabActivity extends AppCompatActivity {
    private static MainTabActivity currentInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Only a count of exactly 1 is changed, and it is saved at once, so later launches find 2
        // and skip this block.
        if (StorySaverConfig.getInstance(this).getLaunchCount() == 1) {
            StorySaverConfig.getInstance(this).setLaunchCount(2);
            StorySaverConfig.getInstance(this).save(this);
        }
        currentInstance = this;
        Intent intent = getIntent();
        // A null intent counts as a normal launch. With "restart" true, no screen is started and
        // the activity simply closes.
        if (intent == null || !intent.getBooleanExtra("restart", false)) {
            Account userModel = PrefsHelper.getInstance().getUser(this);
            if (userModel != null && ClickLimiter.getInstance().isValidLogin(this, userModel)) {
                // The stored cookie is installed through Cookies.setCook before SplashActivity
                // starts.
                Cookies.setCook(userModel.getCookie());
                AnalyticsLogger.logNamedEvent(this, "loginType", "auto");
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                PreferenceUtil.putValue(this, "story_saver_config", "nightMode", true);
                startActivity(new Intent(this, PreLoginActivity.class));
            }
        }
        finish();
    }
}
