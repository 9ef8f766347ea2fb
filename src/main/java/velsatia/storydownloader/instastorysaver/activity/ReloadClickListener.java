package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import unnamed.SearchResultEvent;

/**
 * Reload does not touch the fragment; it broadcasts SearchResultEvent status 2 for subscribers to
 * act on.
 */
class ReloadClickListener implements View.OnClickListener {
    final SearchTagFragment fragment;

    ReloadClickListener(SearchTagFragment searchTagFragment) {
        fragment = searchTagFragment;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new SearchResultEvent(2, null, null));
    }
}
