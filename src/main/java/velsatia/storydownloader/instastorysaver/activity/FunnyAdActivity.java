/*
 * Hosts a full-screen ad page. initViews calls MediaShareUtils.setFullscreen with false and builds
 * adView into the adView container. Both exit paths, Back and onDestroy, call setFullscreen with
 * true and pass this activity to adView.a before clearing the field.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.obrobex.config.AdConfigFactory;
import com.obrobex.funnyad.e;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

import unnamed.AdList;

public class FunnyAdActivity extends BaseActivity {

    e adView;
    private FrameLayout adContainer;

    @Override
    public int getLayout() {
        return R.layout.activity_ad;
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.adView);
        // Any exception while building the ad view is printed and swallowed, so adView can stay
        // null, which both exit paths check.
        try {
            MediaShareUtils.setFullscreen(this, false);
            adView = new e(this, new FunnyAdCallback(this));
            adView.a(new FunnyAdCloseListener(this));
            adView.a(adContainer, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaShareUtils.setFullscreen(this, true);
        if (this.adView != null) {
            this.adView.a(this);
            this.adView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.adView != null) {
                MediaShareUtils.setFullscreen(this, true);
                this.adView.a(this);
                // Clearing the field here keeps onDestroy, which follows finish, from making the
                // same call a second time.
                this.adView = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gathers the funny-ad configs from AdConfigFactory into an AdList that reports to a
     * FunnyAdListener bound to this activity.
     */
    final AdList buildAdList() {

        AdList list = new AdList(new FunnyAdListener(this));
        list.addAll(AdConfigFactory.getFunnyAds(this, ""));
        return list;
    }
}
