/*
 * onScrolled stores the last visible grid position in downloadCount, and onScrollStateChanged
 * compares it with the item count to decide when to fetch the next page.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

// Loads the next page when the grid is scrolled near its end and a cursor is available.
class UserSavedScrollListener extends RecyclerView.OnScrollListener {
    final UserSavedActivity activity;

    UserSavedScrollListener(UserSavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        this.activity.downloadCount = this.activity.gridLayoutManager.findLastVisibleItemPosition();
        Log.e("lastVisibleItem", "" + this.activity.downloadCount);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // A null or empty nextCursor blocks paging entirely.
        if (!TextUtils.isEmpty(this.activity.nextCursor)) {
            // States 0 and 2 are SCROLL_STATE_IDLE and SCROLL_STATE_SETTLING. With 20 items,
            // paging starts once position 16 or later is visible, because 16 + 4 >= 20. firstLoad
            // must be false for a load to begin.
            if ((i == 0 || i == 2) && this.activity.downloadCount + 4 >= this.activity.gridLayoutManager.getItemCount() && !this.activity.firstLoad) {
                // The flag is set before the call, so scroll events that arrive while loading fail
                // the check above.
                this.activity.firstLoad = true;
                this.activity.loadMorePosts();
            }
        }
    }
}
