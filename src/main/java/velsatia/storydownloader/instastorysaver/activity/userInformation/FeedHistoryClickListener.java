/*
 * Handles a click on the user-information screen. If the profile holder has a payload, the click
 * opens it as a media file; if it has none, it opens the history screen.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.view.View;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.OptionsHolder;

class FeedHistoryClickListener implements View.OnClickListener {
    final UserInformationActivity activity;
    final OptionsHolder profile;

    /**
     * The holder is read when the click happens, not when the listener is built, so the listener
     * acts on whatever payload the holder returns at that moment.
     */
    FeedHistoryClickListener(final UserInformationActivity userInformationActivity, final OptionsHolder optionsHolder) {
        this.activity = userInformationActivity;
        this.profile = optionsHolder;
    }

    @Override
    public void onClick(View view) {
        if (profile.getPayload() != null) {
            MediaUtils.openMediaFile(this.activity.activity, profile.getPayload());
        } else {
            this.activity.startActivity(new Intent(activity, NavHistoryActivity.class));
        }
    }
}
