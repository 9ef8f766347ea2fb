/*
 * Runs endless scrolling for the IGTV list. onScrolled records the last visible position in the
 * fragment. When scrolling goes idle or settles, a next page is requested once the next cursor is
 * usable and that position is within four of the item count. autoLoadNext is set before the
 * request, so repeated scroll events cannot trigger it again until the response callback clears
 * it.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class PagingScrollListener extends RecyclerView.OnScrollListener {
	final IgtvFragment fragment;

	PagingScrollListener(IgtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// An empty cursor and the literal text "null" both count as having no next page.
		if (!TextUtils.isEmpty(fragment.nextCursor) && !fragment.nextCursor.equals("null")) {
			if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
				// For example, with 20 items loaded, a last visible position of 16 or more starts
				// the load.
				if (fragment.pageIndex + 4 >= fragment.layoutManager.getItemCount() && !fragment.autoLoadNext) {
					fragment.autoLoadNext = true;
					fragment.loadNextPage();
				}
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// This value is read by onScrollStateChanged, so it reflects the most recent scroll.
		fragment.pageIndex = fragment.layoutManager.findLastVisibleItemPosition();
		Log.e("lastVisibleItem", String.valueOf(fragment.pageIndex));
	}
}
