/*
 * Shows account search results that arrive over EventBus. The users list is shared with the
 * adapter, taps and favorite toggles go to UserActionListener, and a tap on the retry layout posts
 * status 2 through RetryClickListener. Each SearchResultEvent switches between the list, the empty
 * text and the retry layout.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import unnamed.SearchResultEvent;
import unnamed.UserSearchAdapter;

public class SearchUserFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private AppCompatTextView emptyText;
    private List<FavoriteBean> users;
    private UserSearchAdapter adapter;


    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // The guard keeps a repeated initViews from registering twice, which EventBus would
        // reject; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) findViewFromLayout(R.id.search_list);
        emptyLayout = (RelativeLayout) findViewFromLayout(R.id.empty_layout);
        emptyText = (AppCompatTextView) findViewFromLayout(R.id.empty_text);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        users = new ArrayList<>();
        adapter = new UserSearchAdapter(getContext(), users);
        adapter.setListener(new UserActionListener(this));
        recyclerView.setAdapter(adapter);
        emptyLayout.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    protected String getPageName() {
        return "SearchUserFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering results to a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be changed here
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultEvent event) {
        // Resetting all three views first means status 3 or 1 shows only the retry layout plus an
        // error toast, status 0 shows either the results or the empty text, and any other status
        // shows nothing.
        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        switch (event.status) {
            case 3:
                ToastUtil.showErrorToast(getContext(), getString(R.string.insta_server_error));
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case 0:

                // On an empty result the old users stay in the hidden list; otherwise the list is
                // cleared and refilled from event.users before the adapter is notified.
                if (event.users.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    users.clear();
                    DebugLog.print("0909>>22>>>>>>frag>> clear");
                    users.addAll(event.users);
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                ToastUtil.showErrorToast(getContext(), getString(R.string.search_fail));
                emptyLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
