/*
 * Shows the highlight cards the user has saved. They are loaded from the local database on a
 * background thread when the views are set up, and shown in a recycler view with an empty-state
 * label. The cards list is shared with the adapter and with the loading thread, which fills it
 * through the handler; message 0 on the handler follows each change. Between view setup and
 * destruction the fragment subscribes to change events, so a saved flag changed elsewhere is
 * mirrored here. Each resume drops cards that are no longer saved.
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
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

import unnamed.LightCardAdapter;
import unnamed.LightCardChangedEvent;

public class FavoriteLightFragment extends BaseFragment {
    LightCardAdapter adapter;
    List<LightCardBean> cards;
    AppCompatTextView emptyView;
    /**
     * Shared with the loading thread and with onResume; both send it message 0 after changing the
     * cards list.
     */
    Handler handler = new SavedListHandler(this);
    RecyclerView recyclerView;

    @Override
    public int getLayout() {
        return R.layout.frag_favorites;
    }

    @Override
    protected String getPageName() {
        return "FavoriteLightFragment";
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LightCardChangedEvent lightCardChangedEvent) {
        // Type 2 events are ignored. For other types, only the first card whose id equals the
        // event name takes the new saved flag, and the list is redrawn once; if no card matches,
        // nothing changes.
        if (lightCardChangedEvent.type != 2) {
            int i = 0;
            while (i < this.cards.size()) {
                if (this.cards.get(i).getId().equals(lightCardChangedEvent.name)) {
                    this.cards.get(i).setSaved(lightCardChangedEvent.favorite);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                i++;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both stay null until initViews runs, so a resume before view setup does nothing.
        if (this.adapter != null && this.cards != null) {
            // Drop cards that were unsaved while the page was hidden
            ArrayList arrayList = new ArrayList();
            // The copy lets the shared list be cleared and refilled in place, so the adapter keeps
            // pointing at the same list object.
            arrayList.addAll(this.cards);
            this.cards.clear();
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                LightCardBean lightCardBean = (LightCardBean) iterator.next();
                if (lightCardBean.isSaved()) {
                    this.cards.add(lightCardBean);
                }
            }
            this.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.recyclerView = (RecyclerView) findViewFromLayout(R.id.recycler_view);
        this.emptyView = (AppCompatTextView) findViewFromLayout(R.id.empty_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        // This same list instance goes to the adapter, so later edits only need a notify rather
        // than a new adapter.
        this.cards = new ArrayList<>();
        this.adapter = new LightCardAdapter(getContext(), this.cards);
        this.adapter.setListener(new FavoriteCardListener(this));
        this.recyclerView.setAdapter(this.adapter);
        // Started after the adapter is attached, so rows the thread adds through the handler land
        // in a list that is already bound to the view.
        new LoadFavoriteHighlightsThread(this).start();
    }
}
