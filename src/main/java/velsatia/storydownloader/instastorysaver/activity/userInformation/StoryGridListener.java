/*
 * Item listener for StoryFragment's grid. A click opens PreviewActivity with the list from
 * buildDownloadList, selecting toggles the position in selectedIds, and a long press switches
 * selection mode on or off.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.UserStoryBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.SelectModeEvent;
import unnamed.StoryAdapter;

class StoryGridListener implements StoryAdapter.OnItemListener {
    final StoryFragment fragment;
    StoryGridListener(StoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(UserStoryBean bean, int position) {
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("previewSelectList", StoryFragment.buildDownloadList(bean));
        fragment.startActivity(intent);
    }

    @Override
    public void onItemSelected(UserStoryBean bean, int position) {
        // Positions are stored as strings, so selecting the same position a second time removes
        // it.
        if (fragment.selectedIds.contains(String.valueOf(position))) {
            fragment.selectedIds.remove(String.valueOf(position));
        } else {
            fragment.selectedIds.add(String.valueOf(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Leaving selection mode hides the download bar and clears selectedIds. The flag flips
        // after the views change and is broadcast as SelectModeEvent type 1.
        if (fragment.selectionMode) {
            fragment.downloadLayout.setVisibility(View.GONE);
            fragment.storyAdapter.setSelectMode(false);
            fragment.storyAdapter.notifyDataSetChanged();
            fragment.selectedIds.clear();
        } else {
            fragment.storyAdapter.setSelectMode(true);
            fragment.storyAdapter.notifyDataSetChanged();
            fragment.downloadLayout.setVisibility(View.VISIBLE);
        }

        fragment.selectionMode = !fragment.selectionMode;
        EventBus.getDefault().post(new SelectModeEvent(1, fragment.selectionMode));
        // Returning true consumes the long press.
        return true;
    }
}
