/*
 * Links the saved-post grid adapter's callbacks to UserSavedActivity state. A long press changes
 * selectMode, the adapter's select flag, the bottom bar, the back-button icon and selectedKeys
 * together. Item clicks add or remove positions in selectedKeys.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.PostAdapter;

// Grid item handling: a tap downloads the post, a long press toggles selection mode,
// and item clicks track the selected positions.
class UserSavedItemListener implements PostAdapter.OnItemListener {
    final UserSavedActivity activity;

    UserSavedItemListener(UserSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostClick(PostBean postBean) {
        if (!ClickLimiter.getInstance().isFastClick()) {
            // Downloads the post with false and 1 as the extra arguments; ClickLimiter drops rapid
            // repeat taps.
            this.activity.downloadPost(postBean,false, 1);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Leaving select mode hides the bar and empties selectedKeys, so no old positions carry
        // over into the next selection.
        if (this.activity.selectMode) {
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.adapter.setSelectMode(false);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.selectedKeys.clear();
            this.activity.backButton.setImageResource(R.drawable.ic_select_mode_off);
        } else {
            // Entering select mode does not touch selectedKeys; they were already emptied when the
            // mode was last left.
            this.activity.adapter.setSelectMode(true);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.backButton.setImageResource(R.drawable.ic_select_mode_on);
        }
        // The flag flips only after the UI updates, so the branch above was chosen by the old
        // value.
        this.activity.selectMode = !this.activity.selectMode;
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Keys are positions stored as strings, so tapping position 3 twice adds "3" and then
        // removes it.
        if (this.activity.selectedKeys.contains(String.valueOf(position))) {
            this.activity.selectedKeys.remove(String.valueOf(position));
        } else {
            this.activity.selectedKeys.add(String.valueOf(position));
        }
    }
}
