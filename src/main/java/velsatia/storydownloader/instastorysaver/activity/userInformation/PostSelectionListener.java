/*
 * Receives item events from PostAdapter for the post grid. A plain post tap fetches that post's
 * details, and an item tap toggles its position in the fragment's selection. A long press switches
 * select mode on or off, updating the adapter, the download bar and EventBus subscribers.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.PostAdapter;
import unnamed.SelectModeEvent;

class PostSelectionListener implements PostAdapter.OnItemListener {
    final PostFragment fragment;

    PostSelectionListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostClick(PostBean postBean) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }

        fragment.fetchPostInfo(postBean, false, 1);
    }

    @Override
    public void onItemClick(View view, int position) {

        // Positions are stored as decimal strings, so position 3 is kept as "3"; the same form
        // must be used for lookup and removal.
        if (fragment.selectedPositions.contains(String.valueOf(position))) {
            fragment.selectedPositions.remove(String.valueOf(position));
        } else {
            fragment.selectedPositions.add(String.valueOf(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (fragment.selectMode) {
            fragment.downloadBar.setVisibility(View.GONE);
            fragment.postAdapter.setSelectMode(false);
            fragment.postAdapter.notifyDataSetChanged();
            // Leaving select mode drops every selected position, so the next session starts empty.
            fragment.selectedPositions.clear();
        } else {
            fragment.postAdapter.setSelectMode(true);
            fragment.postAdapter.notifyDataSetChanged();
            fragment.downloadBar.setVisibility(View.VISIBLE);
        }
        fragment.selectMode = !fragment.selectMode;
        // Posted after the flag flips, so subscribers receive the new mode.
        EventBus.getDefault().post(new SelectModeEvent(0, fragment.selectMode));
        // Consumed, so the press does not also count as a tap.
        return true;
    }
}
