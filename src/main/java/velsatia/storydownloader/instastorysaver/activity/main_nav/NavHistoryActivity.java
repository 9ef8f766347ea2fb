/*
 * Shows the user's download history as a paged list, keeps it in step with downloads through
 * EventBus events, and watches the clipboard for links to parse. initViews loads the first page of
 * stored records through HistoryDao into items and binds them to HistoryAdapter. It also registers
 * the EventBus subscription and the UrlManager listener, and onDestroy removes both again. The
 * mode field switches between normal browsing and a delete mode; invalidateMenu rebuilds the
 * options menu for each mode, and selectedItems is shared with the adapter. removeFailedItems
 * prunes entries with status 1000 after changes to items and shows or hides the ad container.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.parse.control.HttpUrlChecker;
import velsatia.storydownloader.instastorysaver.parse.control.UrlManager;
import velsatia.storydownloader.instastorysaver.util.LoadingDialog;
import velsatia.storydownloader.instastorysaver.util.RatingManager;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.UrlOpener;
import velsatia.storydownloader.instastorysaver.util.DebugLog;

import unnamed.DownloadItem;
import unnamed.CachedMedia;
import unnamed.HistoryDao;
import unnamed.HistoryAdapter;
import unnamed.AdCardManager;
import unnamed.DownloadStateEvent;
import unnamed.LoadingStateEvent;
import unnamed.ItemRemovedEvent;
import unnamed.DownloadEvent;
import unnamed.OptionsHolder;
import unnamed.ClipboardStore;
import unnamed.FeatureGate;
import unnamed.UrlEvent;
import unnamed.SharedLinkParser;
import unnamed.UrlListener;
import unnamed.FinishActivitiesEvent;
import unnamed.ParseTask;
import unnamed.FinishMainEvent;
import unnamed.CloseDrawerEvent;
import unnamed.ParseManager;
import unnamed.UrlFilter;
import unnamed.PreferenceUtil;
import unnamed.StatusEvent;
import unnamed.GlobalFlags;
import unnamed.RefreshEvent;

public class NavHistoryActivity extends BaseActivity implements UrlListener {
    HistoryAdapter adapter;
    private TextView statsView;
    private LinearLayout adContainer;
    private ListView listView;
    private RelativeLayout rootView;
    /**
     * Backing list handed to the adapter in initViews; handlers change it in place and then notify
     * that adapter.
     */
    private ArrayList<DownloadItem> items = new ArrayList();
    /**
     * Page index passed with size (8 records per page) to HistoryDao.listPage in initViews and
     * refreshItems.
     */
    int page;
    /**
     * Entries ticked in delete mode, shared with the adapter; it is cleared whenever delete mode
     * is entered or cancelled.
     */
    ArrayList<DownloadItem> selectedItems = new ArrayList();

    /**
     * Values of mode: deleteMode builds the cancel, select-all and delete menu, while normal
     * builds the Instagram and delete-mode entries.
     */
    public final int deleteMode = 1;

    public final int normal = 0;

    private final int size = 8;
    public int mode = normal;
    boolean loading = false;
    /**
     * Source code of the last link accepted by parseFromUrl; parseUrl passes it to
     * SharedLinkParser, and -1 means no link has been accepted yet.
     */
    private int source = -1;
    private boolean eventSent = false;



    /**
     * Shows the download-added snackbar with an open action only while the stored download_list is
     * empty, the event is enabled and remote config allows it; otherwise it does nothing.
     */
    private void setDownloadNum(OptionsHolder event) {
        List adapterItems = PreferenceUtil.getList(this.activity, "download_list");
        if (adapterItems.size() == 0) {
            if (event.isEnabled() && RemoteConfig.isShowDownloadSnackbar(this)) {
                Snackbar.make(findViewById(R.id.history_snackbar_anchor), R.string.download_added, Snackbar.LENGTH_LONG).setAction(getString(R.string.action_open).toUpperCase(), new OpenLinkClickListener(this, event)).show();
            }
        }
    }

    @Override
    public void initViews() {

        DebugLog.print("0825>>>>>>>>>>>>>>history initViews");
        // Paired with removeListener in onDestroy.
        UrlManager.getInstance(this).addListener((UrlListener) this);
        rootView = (RelativeLayout) findViewById(R.id.parent);
        adContainer = (LinearLayout) findViewById(R.id.ad_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((CharSequence) getResources().getString(R.string.my_downloads));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        statsView = (TextView) findViewById(R.id.tv_stats);
        updateStats();
        findViewById(R.id.btn_refresh).setOnClickListener(view -> updateStats());

        // Clears the SPFireBaseNum preferences that updateStats reads, then redraws the stats
        // line.
        findViewById(R.id.btn_clear_db).setOnClickListener(view -> {
            PreferenceUtil.clear(activity, "SPFireBaseNum");
            updateStats();
        });

        // Loads only the page at index page, up to size records; refreshItems appends records from
        // that page later, skipping ids already listed. Null records are skipped here.
        List cachedMediaList = HistoryDao.getInstance().listPage(this, size, page);
        if (cachedMediaList != null) {
            for (CachedMedia cachedMedia : (List<CachedMedia>) cachedMediaList) {
                if (cachedMedia != null) {
                    Log.e("WADE", cachedMedia.getFilePath() + "SASDASD");
                    items.add(MediaUtils.buildFileInfo(this, cachedMedia));
                }
            }
        }

        mode = normal;
        AdCardManager.getInstance().preload(this);
        TextView emptyView = (TextView) findViewById(R.id.emptyview);
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(emptyView);
        adapter = new HistoryAdapter(this, items, selectedItems);
        listView.setAdapter(adapter);
        // Must run after the adapter is set, because removeFailedItems does nothing while adapter
        // is null.
        removeFailedItems();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter.setListener(new HistoryLoadListener(this));
        listView.setOnScrollListener(new HistoryScrollListener(NavHistoryActivity.this));

        // Opening the history hides the badge and resets download_count to 0; the OptionsHolder
        // handler later decrements it, never below 0.
        q.rorbin.badgeview.Badge badgeView = badge;
        if (badgeView != null) {
            badgeView.hide(false);
        }

        PreferenceUtil.put(activity, "download_count", "download_count", Integer.valueOf(0));


        // A shared link arrives as the shareUrl extra and is handed to HistoryLoadRunnable after
        // 500 ms; an empty or missing extra skips this.
        String shareUrl = getIntent().getStringExtra("shareUrl");
        if (!TextUtils.isEmpty(shareUrl)) {
            DebugLog.print("0825>>>>>>>>>>>>>>>>>his initView share url");
            new Handler().postDelayed(new HistoryLoadRunnable(this, shareUrl), 500);
        }
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back leaves delete mode and drops the selection instead of closing the
        // screen.
        if (mode == deleteMode) {
            mode = normal;
            selectedItems.clear();
            adapter.notifyDataSetChanged();
            invalidateMenu();
            return;
        }
        closeActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Menu menu2 = menu;

        // The item ids added here match the case labels in onOptionsItemSelected: 2 opens
        // Instagram, 1 enters delete mode, 6 cancels, 4 selects all and 5 deletes.
        // setShowAsAction(2) is MenuItem.SHOW_AS_ACTION_ALWAYS, and the nightMode flag in
        // story_saver_config picks the icon variant.
        if (mode == normal) {
            if (RemoteConfig.isUseDownloadIns(this)) {
                MenuItem instagram = menu2.add(0, MENU_OPEN_INS, 0, "Instagram");
                if ((boolean) PreferenceUtil.get(mContext, "story_saver_config", "nightMode", false)) {
                    instagram.setIcon(R.drawable.ic_menu_open_app_night);
                } else {
                    instagram.setIcon(R.drawable.ic_menu_open_app);
                }
                instagram.setShowAsAction(2);
            }

            MenuItem delItem = menu2.add(0, MENU_DELETE_MODE, 0, getString(R.string.history_delete).toLowerCase());
            if ((boolean) PreferenceUtil.get(mContext, "story_saver_config", "nightMode", false)) {
                delItem.setIcon(R.drawable.ic_menu_delete_night);
            } else {
                delItem.setIcon(R.drawable.ic_menu_delete);
            }
            delItem.setShowAsAction(2);
        } else {
            MenuItem cancle = menu2.add(0, MENU_CANCEL_DELETE, 0, getString(R.string.cancel).toLowerCase());
            cancle.setIcon(R.drawable.ic_menu_cancel);
            cancle.setShowAsAction(2);

            MenuItem selAll = menu2.add(0, MENU_SELECT_ALL, 0, getString(R.string.select_all).toLowerCase());
            selAll.setIcon(R.drawable.ic_menu_select_all);
            selAll.setShowAsAction(2);

            MenuItem delAll = menu2.add(0, MENU_DELETE_ALL, 0, getString(R.string.history_delete).toLowerCase());
            delAll.setIcon(R.drawable.ic_menu_delete_all);
            delAll.setShowAsAction(2);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in initViews.
        UrlManager.getInstance(this).removeListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Glide.get(this).clearMemory();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingStateEvent event) {
        // Only state 0 shows the story editor card; other states are ignored.
        if (event.state == 0) {
            showStoryEditorCard();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int adapterCount = 0;
        // The case labels are the MENU_* ids declared at the end of the class.
        switch (menuItem.getItemId()) {
            case 1:
                AnalyticsLogger.logNamedEvent(activity, "deleteFile", "start_delete_model");
                mode = deleteMode;
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                invalidateMenu();
                break;
            case 2:
                // Opens Instagram when it is installed, otherwise its Play Store page.
                if (MediaShareUtils.isAppInstalled(this, "com.instagram.android")) {
                    MediaShareUtils.launchApp(this, "com.instagram.android");
                } else {
                    UrlOpener.getInstance().open(this, "https://play.google.com/store/apps/details?id=com.instagram.android");
                }
                String open_Instagram_Analysis = "history_ins_click";
                String param_open_Instagram_Analysis = "用户点击open ins";
                AnalyticsLogger.logNamedEvent(this, open_Instagram_Analysis, param_open_Instagram_Analysis);
                break;
            case 4:
                // Select all toggles. It counts the selectable items (status not 1000), clears the
                // selection if all of them are already selected, and otherwise adds the missing
                // ones. Example: 5 items, one with status 1000 and 4 selected gives 4 == 4, so the
                // selection is cleared; with 2 selected, the other 2 are added.
                for (DownloadItem item : items) {
                    if (item.getStatus() != 1000) {
                        adapterCount++;
                    }
                }
                if (selectedItems.size() == adapterCount) {
                    AnalyticsLogger.logNamedEvent(activity, "deleteFile", "select_none");
                    selectedItems.clear();
                    String DELETE_ALL_Analysis_param = "取消全选";
                    AnalyticsLogger.logNamedEvent(this, "history_delete_click", DELETE_ALL_Analysis_param);
                } else {
                    AnalyticsLogger.logNamedEvent(activity, "deleteFile", "select_all");
                    for (DownloadItem item : items) {
                        //选择全部
                        if (item.getStatus() != 1000) {
                            if (!selectedItems.contains(item)) {
                                selectedItems.add(item);
                            }
                        }
                    }
                    String DELETE_ALL_Analysis_param = "全选";
                    AnalyticsLogger.logNamedEvent(this, "history_delete_click", DELETE_ALL_Analysis_param);
                }
                adapter.notifyDataSetChanged();
                break;
            case 5:
                AnalyticsLogger.logNamedEvent(activity, "deleteFile", "delete_most");
                // Deleting with nothing selected only shows a toast and stays in delete mode;
                // otherwise the confirmation goes through DialogManager with
                // HistoryActionCallback.
                if (selectedItems.size() == 0) {
                    ToastUtil.showErrorToast(activity, getString(R.string.select_tip));
                    return true;
                }
                DialogManager.getInstance().showSimpleDialog(this, new HistoryActionCallback(NavHistoryActivity.this));
                break;
            case 6:
                AnalyticsLogger.logNamedEvent(this, "history_delete_click", "撤销");
                mode = NavHistoryActivity.this.normal;
                selectedItems.clear();
                adapter.notifyDataSetChanged();
                invalidateMenu();
                break;
            // The toolbar up arrow closes the screen the same way back does in normal mode.
            case android.R.id.home:
                closeActivity();
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        DebugLog.print("0825>>>>>>>>>>>>>>>his>>onResume");
        super.onResume();
        // The rating prompt shows only when both GlobalFlags are set.
        if (GlobalFlags.ratingPending && GlobalFlags.rateEnabled) {
            new RatingManager().showDownloadRating(this);
        }
        // Each resume redraws the rows and reloads the ad card once initViews has built the
        // adapter.
        if (!(items == null || adapter == null)) {
            // CloseDrawerEvent is posted at most once per instance; later resumes skip it.
            if (!eventSent) {
                eventSent = true;
                EventBus.getDefault().post(new CloseDrawerEvent());
            }
            adapter.notifyDataSetChanged();
            AdCardManager.getInstance().reload(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // The clipboard is read and logged before the focus check, but parsing happens only when
        // the window gains focus and FeatureGate is enabled.
        String clipboardText = MediaShareUtils.getClipboardText(this);
        DebugLog.print("0825>>>>>>>>>>>>>>>his>>onResume url=" + clipboardText);
        if (!z) {
            return;
        }
        if (FeatureGate.getInstance(this).isEnabled()) {
            String tag = ClipboardStore.getClipboardTag(this);
            DebugLog.print("0825>>>>>>>>>>>>>>>his>>onResume tag=" + tag);
            // parse a clipboard url when the tag asks for it or the url is new
            if (!TextUtils.isEmpty(clipboardText) && ("newTag".equals(tag) || !GlobalFlags.lastClipboardUrl.equals(clipboardText))) {
                ClipboardStore.saveRecord(this, "PRIVATEONE", clipboardText);
                parseFromUrl(clipboardText, 2);
            }
            if (!TextUtils.isEmpty(clipboardText)) {
                // Remembering the text means the same link is parsed again only when the tag is
                // newTag. Example: copying link A parses it and stores A; regaining focus with A
                // still on the clipboard then skips it.
                GlobalFlags.lastClipboardUrl = clipboardText;
            }
        }
    }

    final void refreshItems() {
        // Re-reads the page at index page and appends records whose ids are not in items yet; an
        // empty or null result leaves the list untouched. Example: items holds ids 7 and 8 and the
        // page returns 8 and 9, so only 9 is appended.
        List cachedMediaList = HistoryDao.getInstance().listPage(getSelf(), size, page);
        if (cachedMediaList != null && cachedMediaList.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (DownloadItem item : items) {
                arrayList.add(Long.valueOf(item.getId()));
            }
            for (CachedMedia cachedMedia : (List<CachedMedia>) cachedMediaList) {
                if (cachedMedia != null && !arrayList.contains(cachedMedia.getId())) {
                    items.add(MediaUtils.buildFileInfo(getSelf(), cachedMedia));
                }
            }
            adapter.notifyDataSetChanged();
            removeFailedItems();
            Glide.get(this).clearMemory();
        }
    }

    final void deleteSelected() {
        // Delete mode ends before deletion starts, so the menu switches back at once. With an
        // empty selection, no loading dialog or thread is started.
        mode = normal;
        adapter.notifyDataSetChanged();
        invalidateMenu();
        if (selectedItems.size() != 0) {
            LoadingDialog.showLoading(getSelf(), getString(R.string.history_delete) + "...", false);
            new HistoryDownloadThread(this).start();
        }
    }

    private void updateStats() {
        // Both counters default to 0 and are shown as finished/added followed by the success rate.
        int finishNum = (int) PreferenceUtil.get(activity, "SPFireBaseNum", "finishNum", 0);
        int addListNum = (int) PreferenceUtil.get(activity, "SPFireBaseNum", "addListNum", 0);
        String result = formatSuccessRate(finishNum, addListNum);
        statsView.setText(String.valueOf(finishNum) + "/" + addListNum + "    成功率：" + result);
    }

    final void removeFailedItems() {
        getSelf();
        // Does nothing until initViews has created the adapter and adContainer.
        if (items != null && adapter != null && adContainer != null) {
            // drop entries with status 1000, restarting the scan after each removal
            for (int i = 0; i < items.size(); i++) {
                if (i >= 0) {
                    if (items.get(i).getStatus() == 1000) {
                        items.remove(i);
                        // Setting i to -1 makes the loop's i++ restart the scan at 0. Example:
                        // statuses [1000, x, 1000] remove index 0, restart on [x, 1000], remove
                        // index 1, then restart on [x] and finish.
                        i = -1;
                    }
                }
            }
            // The ad card is shown only while at least one entry remains.
            if (items.size() > 0) {
                adContainer.setVisibility(View.VISIBLE);
                AdCardManager.getInstance().show(getSelf(), adContainer);
            } else {
                adContainer.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    final void invalidateMenu() {
        getSelf();
        supportInvalidateOptionsMenu();
    }

    public void parseUrl(String str) {
        // Shows a blocking loading dialog and hands the url, with the source stored by
        // parseFromUrl, to SharedLinkParser; onUrl calls this for UrlManager events.
        LoadingDialog.showLoading(this, getString(R.string.downloading) + "...", false);
        new SharedLinkParser(source).parse(this, str);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRemovedEvent event) {
        // The event's id is the record's date. An id of 0 changes no item, but the loading dialog
        // is still dismissed below.
        long id = event.id;
        if (id != 0) {
            ArrayList arrayList = items;
            if (!(arrayList == null || adapter == null)) {

                Iterator it = items.iterator();
                while (it.hasNext()) {
                    DownloadItem next = (DownloadItem) it.next();
                    if (next.getDate() == id) {
                        // Removing through the list rather than the iterator works only because
                        // the loop breaks straight after; only the first entry with a matching
                        // date is removed.
                        items.remove(next);
                        adapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }

        dismissLoadingDialog(rootView);
    }

    private void closeActivity() {
        // Posted while this instance is still registered, so its own OptionsHolder handler also
        // runs before finish.
        EventBus.getDefault().post(new OptionsHolder(false));
        finish();
    }

    /**
     * Example: 3 of 4 gives 0.75, formatted as "75.00%" in an English locale; allMark 0 yields 0
     * instead of dividing by zero, shown as "0.00%".
     */
    public String formatSuccessRate(int successMark, int allMark) {
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(2);
        return nf.format(allMark == 0 ? 0f : (float) successMark / allMark);
    }

    final void parseFromUrl(String currentClipBoard, int history) {
        // Text is ignored silently when Instagram downloading is off in remote config or
        // ParseManager cannot parse it; invalid or unsupported links get an error toast. Accepted
        // links become a ParseTask carrying time, source and url, which ParseManager runs with a
        // new HttpUrlChecker and UrlManager's callback.
        if (RemoteConfig.isUseDownloadIns(this) && ParseManager.getInstance(this).canParse(currentClipBoard)) {
            String url_Parse_Analysis = "解析开始";
            if (RemoteConfig.isSupportedUrl(this, currentClipBoard)) {
                if (UrlFilter.isUnsupported(currentClipBoard)) {
                    ToastUtil.showErrorToast(activity, getString(R.string.paste_link_unsupported));
                } else {
                    // Stored so that parseUrl later reuses it.
                    source = history;
                    AnalyticsLogger.logNamedEvent(getSelf(), url_Parse_Analysis, "来源_" + source);
                    ParseTask urlLoader = new ParseTask();
                    urlLoader.setTime(System.currentTimeMillis());
                    urlLoader.setSource(history);
                    urlLoader.setUrl(currentClipBoard);
                    ParseManager manager = ParseManager.getInstance(this);
                    manager.setChecker(new HttpUrlChecker());
                    manager.start(urlLoader, UrlManager.getInstance(this).getCallback());
                }
            } else {
                ToastUtil.showErrorToast(activity, getString(R.string.text_link_invalid));
            }
        }
    }

    @Override
    public void onUrl(UrlEvent event) {
        parseUrl(event.getUrl());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        getSelf();
        // Events without a url, or those arriving before initViews has built the list, are
        // dropped.
        if (!(TextUtils.isEmpty(event.url) || items == null || adapter == null || listView == null)) {

            // A failed download (state -1) whose error message says the file is too large also
            // shows a no-space toast; the adapter updates the row in every case.
            if (event.state == -1 && event.error != null && event.error.getMessage() != null
                    && event.error.getMessage().contains("The file is too large to store")) {
                ToastUtil.showErrorToast(this.activity, getString(R.string.no_space_file_too_large));
            }
            adapter.onDownloadEvent(event, listView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        getSelf();
        if (!(items == null || adapter == null || event.media == null)) {
            // A newly stored record goes to the top of the list, and failed entries are then
            // pruned.
            items.add(0, MediaUtils.buildFileInfo(getSelf(), event.media));
            adapter.notifyDataSetChanged();
            removeFailedItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (event.type == 0) {
            removeFailedItems();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsHolder event) {
        // download_count is decremented but never below 0, then setDownloadNum may show the
        // snackbar.
        Integer count = (Integer) PreferenceUtil.get(this, "download_count", "download_count", Integer.valueOf(0));
        if (count.intValue() >= 1) {
            PreferenceUtil.put(this, "download_count", "download_count", (Integer) (count.intValue() - 1));
        }
        setDownloadNum(event);
    }

    /**
     * Both finish events close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishActivitiesEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishMainEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        // Status 1 means media not found, 2 a network error, 3 failed data fetch and 4 deleted
        // content; any other status shows nothing.
        int status = event.status;
        if (status != 1) {
            if (status != 2) {
                if (status != 3) {
                    if (status == 4) {
                        ToastUtil.showErrorToast(activity, getString(R.string.content_deleted));
                    }
                } else {
                    ToastUtil.showErrorToast(activity, getString(R.string.get_data_failed));
                }
            } else {
                ToastUtil.showErrorToast(activity, getString(R.string.tips_network_error));
            }
        } else {
            ToastUtil.showErrorToast(activity, getResources().getString(R.string.tips_media_not_found));
        }
    }

    final NavHistoryActivity getSelf() {
        return NavHistoryActivity.this;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_nav_history;
    }


    /**
     * Handler bound to this activity; the annotation silences the handler-leak lint check.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new HistoryHandler(this);
    /**
     * Item ids added in onCreateOptionsMenu and matched as literal case labels in
     * onOptionsItemSelected.
     */
    private final int MENU_INSTAGRAM = 1;
    private final int MENU_DELETE_MODE = 1;
    private final int MENU_OPEN_INS = 2;
    private final int MENU_DELETE_ALL = 5;
    private final int MENU_CANCEL_DELETE = 6;
    private final int MENU_SELECT_ALL = 4;
}
