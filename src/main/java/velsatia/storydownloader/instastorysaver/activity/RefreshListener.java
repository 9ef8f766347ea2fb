/*
 * Pull-to-refresh on MainFragment's list asks the fragment for a new story request, which is
 * skipped while one is pending. It also posts RefreshUserInfoEvent type 2, which MainFragment's
 * own handler ignores because it acts only on type 1.
 */
package velsatia.storydownloader.instastorysaver.activity;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import unnamed.RefreshUserInfoEvent;

class RefreshListener implements OnRefreshListener {

    final MainFragment fragment;

    RefreshListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.requestStories();
        EventBus.getDefault().post(new RefreshUserInfoEvent(2, true));
    }
}
