/*
 * Shows hashtag search results that arrive over EventBus rather than being fetched here. Each
 * SearchResultEvent decides whether the list, the empty text or the retry layout is visible.
 * LightCardChangedEvent keeps favorite marks in step with changes posted elsewhere, and onDestroy
 * unregisters so that no event reaches a destroyed view.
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
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.LightCardChangedEvent;
import unnamed.SearchResultEvent;
import unnamed.TagAdapter;
import unnamed.TagBean;

public class SearchTagFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;
    private AppCompatTextView emptyText;
    private List<TagBean> tags;
    private TagAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // The isRegistered check prevents a second registration if initViews runs again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView = (RecyclerView) findViewFromLayout(R.id.search_list);
        emptyLayout = (RelativeLayout) findViewFromLayout(R.id.empty_layout);
        emptyText = (AppCompatTextView) findViewFromLayout(R.id.empty_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The adapter holds this same list, so clearing and refilling it below changes what the
        // adapter shows once it is notified.
        tags = new ArrayList<>();
        adapter = new TagAdapter(getContext(), tags);
        adapter.setListener(new TagClickListener(this));
        recyclerView.setAdapter(adapter);
        emptyLayout.setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public void initData() {

    }

    @Override
    protected String getPageName() {
        return "SearchTagFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultEvent event) {
        // All three views are hidden first, so exactly one shows for each handled status; an
        // unhandled status such as 2 leaves all of them hidden.
        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        switch (event.status) {
            case 3:
                ToastUtil.showErrorToast(getContext(), getString(R.string.insta_server_error));
                emptyLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                // An empty result shows the empty text but keeps the previous tags in the hidden
                // list; a non-empty result replaces the whole list.
                if (event.tags.size() == 0) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    tags.clear();
                    tags.addAll(event.tags);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightCardChangedEvent event) {
        // Type 1 events are ignored. Only the first tag whose name matches exactly, case included,
        // gets the new favorite flag, and the adapter is then redrawn once.
        if (event.type != 1) {
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).getName().equals(event.name)) {
                    tags.get(i).setFavorite(event.favorite);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
