/*
 * Starts loading the next page of posts as the user nears the end of the grid. The last visible
 * position is recorded on every scroll.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class PostsScrollListener extends RecyclerView.OnScrollListener {
    final PostFragment fragment;

    PostsScrollListener(PostFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With an empty maxId no further page is requested.
        if (TextUtils.isEmpty(fragment.maxId)) {
            return;
        }

        // States 0 and 2 are RecyclerView's idle and settling states. The load starts when the
        // last visible position is within 4 of the item count: with 20 items and last visible
        // position 16, 16 + 4 >= 20 triggers it. autoLoadNext blocks repeats until it is cleared.
        if ((newState == 0 || newState == 2) && fragment.pendingCount + 4 >= fragment.gridLayoutManager.getItemCount() && !fragment.autoLoadNext) {
            fragment.autoLoadNext = true;
            fragment.loadNextPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.pendingCount = fragment.gridLayoutManager.findLastVisibleItemPosition();
        Log.e("lastVisibleItem", String.valueOf(fragment.pendingCount));
    }
}
