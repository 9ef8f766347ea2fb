/*
 * Forwards a click on a favorites row to the adapter's item listener with the item captured at
 * construction.
 */
package unnamed;

import android.view.View;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

class ItemClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;
	final int position;
	final FavoriteBean item;

	ItemClickListener(FavoriteAdapter adapter, int position, FavoriteBean item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	public void onClick(View view) {
		// Skips the callback when the list has shrunk, e.g. position 5 with 5 items.
		if (adapter.itemClickListener != null && position < adapter.items.size()) {
			adapter.itemClickListener.onItemClick(item);
		}

	}
}
