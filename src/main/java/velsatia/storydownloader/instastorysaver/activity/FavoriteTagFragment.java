/*
 * Shows the saved tags in a vertical RecyclerView and keeps their favorite flags current.
 * initViews registers with EventBus, builds the adapter around the shared items list and starts
 * the loader. LightCardChangedEvent posts flip a matching tag's flag in place. Each onResume drops
 * tags no longer marked favorite before asking the handler to redraw. The items list is shared by
 * the adapter, the loader thread and the handler, so initViews must create it before any of them
 * touch it.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;

import unnamed.LightCardChangedEvent;
import unnamed.TagAdapter;
import unnamed.TagBean;

/**
 * Lists favorite tags. LoadFavoriteTagsThread fills the list on a worker thread, and message 0 to
 * the handler redraws it.
 */
public class FavoriteTagFragment extends BaseFragment {
    RecyclerView recyclerView;
    AppCompatTextView emptyView;
    TagAdapter adapter;
    List<TagBean> items;
    /**
     * Created with the fragment, before initViews runs, so the loader thread and onResume can post
     * to it as soon as they start.
     */
    Handler handler = new TagListHandler(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in initViews, so this check covers a fragment destroyed before its
        // views were built.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightCardChangedEvent lightCardChangedEvent) {
        // Events of type 2 are ignored. For other types, only the first tag whose name equals the
        // event's name is updated, and then the method returns; if no name matches, nothing
        // changes.
        if (lightCardChangedEvent.type != 2) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(lightCardChangedEvent.name)) {
                    items.get(i).setFavorite(lightCardChangedEvent.favorite);
                    // For example, a match at index 3 sets that item's favorite flag and then
                    // redraws the whole list.
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TagAdapter tagAdapter = adapter;
        // Both stay null until initViews has run, so a resume before the views exist does nothing.
        if (tagAdapter != null && items != null) {
            // Copies the list, empties it in place and re-adds only favorites, so the adapter
            // keeps the same list instance. For example, tags A (favorite), B (not), C (favorite)
            // leave A and C in their old order.
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(items);
            items.clear();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                TagBean searchTagBean = (TagBean) it.next();
                if (searchTagBean.isFavorite()) {
                    items.add(searchTagBean);
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_favorite_tag;
    }

    @Override
    public void initViews() {
        // Guarded so a repeated initViews call does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView = (RecyclerView) findViewFromLayout(R.id.favorite_tag_list);
        emptyView = (AppCompatTextView) findViewFromLayout(R.id.favorite_tag_empty);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the layout is not
        // reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // The adapter holds this same list, so later in-place changes to items appear after
        // notifyDataSetChanged.
        items = new ArrayList();
        adapter = new TagAdapter(getContext(), items);
        adapter.setListener(new TagItemListener(this));
        recyclerView.setAdapter(adapter);
        // Started last, after items and the adapter exist, because the loader adds to items and
        // messages the handler.
        new LoadFavoriteTagsThread(this).start();
    }

    @Override
    protected String getPageName() {
        return "FavoriteTagFragment";
    }
}
