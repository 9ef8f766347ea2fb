/*
 * A LinearLayoutManager whose canScrollVertically always returns false, so a RecyclerView using it
 * never scrolls vertically by itself; it keeps a reference to the StoryFragment it serves.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

class NonScrollingLayoutManager extends LinearLayoutManager {
    final StoryFragment fragment;
    NonScrollingLayoutManager(StoryFragment fragment, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
