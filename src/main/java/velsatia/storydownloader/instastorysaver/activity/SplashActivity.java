/*
 * Entry screen that starts StartupManager with a SplashAdListener. It then either opens
 * MainActivity at once when splash ads are disabled, or shows the splash and schedules
 * SplashHandler messages: message 1 after 300 ms for a repeat login, message 0 after 1000 ms when
 * an ad is ready, or otherwise message 1 after a remotely configured duration. In that last case a
 * shown splash ad's callback replaces the pending message 1 with an immediate message 0.
 * startMainActivity sets navigated so late callbacks do nothing.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.AdManager;
import unnamed.StartupManager;
import unnamed.StorySaverConfig;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set in startMainActivity; the ad callback checks it to avoid acting after navigation.
     */
    boolean navigated = false;
    ImageView logoView;
    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupManager.getInstance().start(this, new SplashAdListener(this));
        if (RemoteConfig.isEnableSplashAd(this)) {
            setContentView(R.layout.activity_splash);
            this.logoView = findViewById(R.id.logo_view);
            if (StorySaverConfig.getInstance(this).isSecondLogin()) {
                showSplashImage(300);
                this.handler.sendEmptyMessageDelayed(1, 300L);
            } else if (AdManager.getInstance().isAdReady()) {
                showSplashImage(1000);
                this.handler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                int duration = RemoteConfig.getSplashShowDuration(this);
                showSplashImage(duration);
                this.handler.sendEmptyMessageDelayed(1, (long) duration);
                if (AdManager.getInstance().canShowSplashAd((Context) this)) {
                    AdManager.getInstance().showSplashAd(this,()-> {
                        if (SplashActivity.this.navigated) {
                            return;
                        }
                        // Dropping the pending timed message means only message 0 follows the ad.
                        if (SplashActivity.this.handler.hasMessages(1)) {
                            SplashActivity.this.handler.removeMessages(1);
                        }
                        SplashActivity.this.handler.sendEmptyMessage(0);
                    });
                }
            }
        } else {
            startMainActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so neither fires after the activity is destroyed.
        if (this.handler != null) {
            this.handler.removeMessages(0);
            this.handler.removeMessages(1);
        }
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; it is swallowed so the splash cannot be dismissed.
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final synchronized void startMainActivity() {
        this.navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Does nothing unless the loading-view config is on. With animation enabled, the progress view
     * replaces the logo; otherwise FadeInRunnable is posted on the logo with the same duration as
     * the scheduled message.
     */
    private void showSplashImage(int duration) {
        if (RemoteConfig.isSplashLoadingView(this)) {
            View progressView = findViewById(R.id.progressView);
            if (RemoteConfig.isEnableSplashAnimation(this)) {
                progressView.setVisibility(View.VISIBLE);
                this.logoView.setVisibility(View.GONE);
                return;
            }
            if (this.logoView != null) {
                this.logoView.post(new FadeInRunnable(this, duration));
            }
        }
    }
}
