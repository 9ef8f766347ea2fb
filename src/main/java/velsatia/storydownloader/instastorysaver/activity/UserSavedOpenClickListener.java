/*
 * Click handler tied to one OptionsHolder. If the holder has a payload, MediaUtils.openMediaFile
 * opens it with the activity's activity field as context; if the payload is null,
 * NavHistoryActivity starts instead. The payload is read at click time, so a holder filled after
 * construction still opens its item.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.view.View;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.OptionsHolder;

// Opens the held item if there is one, otherwise the history screen.
class UserSavedOpenClickListener implements View.OnClickListener {
    final UserSavedActivity activity;
    final OptionsHolder target;

    UserSavedOpenClickListener(UserSavedActivity activity, OptionsHolder optionsHolder) {
        this.activity = activity;
        this.target = optionsHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.target.getPayload() != null) {
            MediaUtils.openMediaFile(this.activity.activity, this.target.getPayload());
        } else {
            this.activity.startActivity(new Intent(this.activity, NavHistoryActivity.class));
        }
    }
}
