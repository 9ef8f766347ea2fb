/*
 * Resets the IGTV list: on a click that gets past the fast-click limiter, it empties the
 * fragment's items and loads the first page again.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

class ClearClickListener implements View.OnClickListener {
	final IgtvFragment fragment;

	ClearClickListener(IgtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (ClickLimiter.getInstance().isFastClick()) return;
		fragment.items.clear();
		fragment.loadFirstPage();
	}
}
