/*
 * Handles a tap on a promoted-app entry by sending a "moreapp_click" analytics event with the item
 * name. It also writes the name and the third argument to the debug log, and ignores the int
 * argument.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.util.Log;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.OnMoreAppItemClickListener;

// Logs which promoted app was tapped.
class MoreAppClickListener implements OnMoreAppItemClickListener {
    final MainActivity activity;

    MoreAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(String name, int i, String str) {
        AnalyticsLogger.logNamedEvent(this.activity, "moreapp_click", name);
        Log.d("moreapp_click", name + " " + str);
    }
}
