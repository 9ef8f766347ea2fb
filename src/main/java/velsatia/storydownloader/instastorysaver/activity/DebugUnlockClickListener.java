/*
 * Opens NavDebugActivity once the debug flag in StorySaverConfig is set. Until then each tap
 * increments MainActivity's touchNum counter, and when it reaches 9 the flag is set and saved;
 * starting from 0, that is the ninth tap.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.view.View;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavDebugActivity;

import unnamed.StorySaverConfig;

/**
 * Opens the debug page; it is unlocked after repeated taps
 */
class DebugUnlockClickListener implements View.OnClickListener {

    final MainActivity activity;

    DebugUnlockClickListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StorySaverConfig.getInstance(this.activity.activity).isEnableDebug()) {
            this.activity.startActivity(new Intent(this.activity, NavDebugActivity.class));
        } else {
            this.activity.touchNum = this.activity.touchNum + 1;
            // The tap that sets the flag does not open the page; the next tap takes the first
            // branch because the flag is now true.
            if (this.activity.touchNum >= 9) {
                StorySaverConfig.getInstance(this.activity.activity).setEnableDebug(true);
                StorySaverConfig.getInstance(this.activity.activity).save(this.activity.activity);
            }
        }
    }
}
