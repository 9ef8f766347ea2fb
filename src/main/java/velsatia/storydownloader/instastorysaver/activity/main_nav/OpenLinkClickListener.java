/*
 * Click listener bound to one history row's OptionsHolder. On click it opens the holder's payload
 * with MediaUtils.openMediaFile, using the history activity's activity field as context, and does
 * nothing when the payload is null.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.OptionsHolder;

class OpenLinkClickListener implements View.OnClickListener {

    final NavHistoryActivity activity;
    final OptionsHolder item;

    OpenLinkClickListener(NavHistoryActivity activity, OptionsHolder item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.getPayload() != null) {
            MediaUtils.openMediaFile(activity.activity, item.getPayload());
        }
    }
}
