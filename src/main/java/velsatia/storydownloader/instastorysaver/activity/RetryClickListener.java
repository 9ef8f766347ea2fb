/*
 * Posts a SearchResultEvent with status 2 and no data on a tap. Both search fragments hide all
 * their views on status 2 and show nothing.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import unnamed.SearchResultEvent;

class RetryClickListener implements View.OnClickListener {
    final SearchUserFragment fragment;

    RetryClickListener(SearchUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new SearchResultEvent(2, null, null));
    }
}
