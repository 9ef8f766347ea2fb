/*
 * Resets shared media state through MediaUtils, then opens EmptyActivity and finishes the current
 * MainActivity.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import velsatia.storydownloader.instastorysaver.util.MediaUtils;

/**
 * Resets the state and restarts through EmptyActivity
 */
class ClearDataAndRestartRunnable implements Runnable {

    final MainActivity activity;
    ClearDataAndRestartRunnable(MainActivity activity) {

        this.activity = activity;
    }

    public void run() {
        MediaUtils.resetActivityState();
        this.activity.startActivity(new Intent(this.activity, EmptyActivity.class));
        // finish() runs only after startActivity, so MainActivity closes once its replacement has
        // been requested.
        this.activity.finish();
    }
}
