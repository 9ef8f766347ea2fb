/*
 * Shows the user's saved favorites in a vertical list, with a separate empty-state text view.
 * initViews builds the toolbar, list and adapter, fills one shared list from DatabaseManager, then
 * sends the handler message code 2 when the list has entries or 1 when it is empty. onResume
 * repeats that reload and signal each time the screen returns. The adapter's item listener is
 * built around this activity, and jumpToUserInformation opens the detail screen for a chosen
 * entry. The first resume also posts a FirstResumeEvent on the default EventBus.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.DatabaseManager;
import unnamed.FavoriteAdapter;
import unnamed.FirstResumeEvent;

public class NavFavoriteActivity extends BaseActivity {
    RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    FavoriteAdapter adapter;

    TextView emptyView;

    /**
     * Created once and handed to the adapter in initViews; later loads clear and refill this same
     * object, so the adapter is never given a new list.
     */
    private List<FavoriteBean> favoriteList = new ArrayList<>();

    /**
     * Message codes sent to the handler; initViews sends the same values as the literals 2 and 1.
     */
    private final int msgShowList = 2;
    private final int msgShowEmpty = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new FavoriteHandler(this);

    // Makes sure the event is posted only on the first resume
    private boolean eventPosted = false;

    /**
     * Logs the click first, then opens UserInformationActivity with the entry attached under the
     * "data" extra.
     */
    final void jumpToUserInformation(FavoriteBean bean) {
        AnalyticsLogger.logNamedEvent(this.activity, "clickToJump", "favorite_to_information");
        Intent intent = new Intent();
        intent.setClass(this.activity, UserInformationActivity.class);
        intent.putExtra("data", bean);
        startActivity(intent);
    }

    public int getLayout() {
        return R.layout.activity_nav_favorite;
    }

    public void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.emptyView = (TextView) findViewById(R.id.tv_empty);
        // Starts hidden, before any handler message has been sent.
        this.emptyView.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.favorites));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new FavoriteAdapter(this);
        this.adapter.setData(this.favoriteList);
        // Stable ids let RecyclerView keep rows matched across notifyDataSetChanged calls.
        this.adapter.setHasStableIds(true);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemListener(new FavoriteItemClickListener(this));

        // Each loaded entry is flagged favorite before it is shown; for example three stored
        // entries give size 3 and message 2, while none gives message 1.
        for (FavoriteBean bean : DatabaseManager.getInstance().getAllFavorites(this)) {
            bean.setFavorite(true);
            this.favoriteList.add(bean);
        }
        if (this.favoriteList.size() > 0) {
            this.handler.sendEmptyMessage(2);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Closes the screen directly rather than calling the base implementation.
     */
    public void onBackPressed() {
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the toolbar's up arrow. Every item is reported as handled.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    protected void onResume() {
        super.onResume();
        // Drop entries that were unfavorited while another screen was open
        if (!(this.adapter == null || this.favoriteList == null)) {
            // Reload from the database, since other screens change their own copies of the entries.
            this.favoriteList.clear();
            for (FavoriteBean bean : DatabaseManager.getInstance().getAllFavorites(this)) {
                bean.setFavorite(true);
                this.favoriteList.add(bean);
            }
            // Walks backwards so that removing an element does not shift entries still to be
            // checked.
            for (int size = this.favoriteList.size() - 1; size >= 0; size--) {
                if (!this.favoriteList.get(size).isFavorite()) {
                    this.favoriteList.remove(this.favoriteList.get(size));
                }
            }
            // Full refresh, since the list was rebuilt in place.
            this.adapter.notifyDataSetChanged();
            this.handler.sendEmptyMessage(this.favoriteList.size() > 0 ? msgShowList : msgShowEmpty);
        }
        if (!this.eventPosted) {
            this.eventPosted = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }
    }
}
