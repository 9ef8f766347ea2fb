/*
 * Handles IGTV list item events for the fragment. A tap asks for the item's detail. A check
 * toggles that position in the fragment's selection set. A long press flips select mode on the
 * adapter and bottom bar, then broadcasts the new mode.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.IGTVBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.IgtvAdapter;
import unnamed.SelectModeEvent;

class IgtvItemListener implements IgtvAdapter.OnItemListener {
	final IgtvFragment fragment;

	IgtvItemListener(IgtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(IGTVBean bean) {
		if (ClickLimiter.getInstance().isFastClick()) return;
		fragment.requestDetail(bean, false, 1);
	}

	@Override
	public void onItemChecked(View view, int position) {
		// Positions are kept as strings, so checking the same position a second time removes it
		// instead of adding a duplicate.
		if (fragment.selectedPositions.contains(String.valueOf(position))) {
			fragment.selectedPositions.remove(String.valueOf(position));
		} else {
			fragment.selectedPositions.add(String.valueOf(position));
		}
	}

	@Override
	public boolean onItemLongClick(View view, int pos) {
		// Leaving select mode also clears the selection, so no stale positions remain when it is
		// entered again.
		if (fragment.selectMode) {
			fragment.bottomBar.setVisibility(View.GONE);
			fragment.adapter.setSelectMode(false);
			fragment.adapter.notifyDataSetChanged();
			fragment.selectedPositions.clear();
		} else {
			fragment.adapter.setSelectMode(true);
			fragment.adapter.notifyDataSetChanged();
			fragment.bottomBar.setVisibility(View.VISIBLE);
		}

		fragment.selectMode = !fragment.selectMode;

		// Tab 2 is the IGTV page's index in the activity, which records this mode under that key.
		EventBus.getDefault().post(new SelectModeEvent(2, fragment.selectMode));

		return true;
	}
}
