/*
 * Shows the signed-in user's saved posts in a three-column grid and lets them be previewed,
 * selected and saved. initViews wires the views and calls loadFirstPage. onPostsLoaded takes each
 * page, appends it to posts and, when a cursor came back after the first page, pulls one more
 * page. Each post's saved flag is kept in storyCache, which is filled by loadResult and updated by
 * EventBus events. Saving runs either over the selected positions (downloadSelected, then
 * downloadPost) or as a walk over every post (loadNextPostInfo). Both build a detail request from
 * a JSON URL template, and handlePostInfo turns the details into a DownloadItem2.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.android.material.snackbar.Snackbar;
import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.myview.GridSpacingDecoration;
import velsatia.storydownloader.instastorysaver.myview.ShareDialog;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.AsyncFlagCache;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RatingManager;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.Account;
import unnamed.AdRefreshEvent;
import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.BannerAdManager;
import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.FirstResumeEvent;
import unnamed.GlobalFlags;
import unnamed.HistoryDao;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;
import unnamed.ItemRemovedEvent;
import unnamed.JsonConverter;
import unnamed.OptionsHolder;
import unnamed.PrefsHelper;
import unnamed.PreferenceUtil;
import unnamed.PostAdapter;
import unnamed.StoryItem;

public class UserSavedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown only in select mode; a click on it saves the selected posts once storage permission is
     * available.
     */
    LinearLayout bottomBar;
    PostAdapter adapter;
    private ShareDialog moreMenu;

    /**
     * Position in posts that the next loadNextPostInfo call examines during a save-all walk; reset
     * to 0 before each walk.
     */
    int postIndex;
    /**
     * Set by downloadPost in save-all mode whenever a post was not saved yet; downloadSelected
     * reads it to choose between the failure and success toast.
     */
    private boolean hadError;

    /**
     * Counts posts the save-all walk found already saved; onDownloadProgress compares it with
     * posts.size().
     */
    int loadedCount;
    /**
     * Counts posts the walk had to request details for; only the first one shows the failure
     * toast.
     */
    private int failedCount;
    /**
     * Counts already-saved posts that downloadPost skipped in save-all mode.
     */
    int skippedCount;
    int downloadCount;

    /**
     * Five worker threads for InsertPostRunnable. onDestroy shuts the pool down and nulls it, and
     * handlePostInfo rebuilds it when needed.
     */
    private ExecutorService executor;
    ImageView backButton;
    private ImageView moreButton;
    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    private LinearLayout adContainer;
    RelativeLayout loadingView;
    private RelativeLayout emptyLayout;
    /**
     * Backing list shared with PostAdapter; pages are only appended, so adapter positions equal
     * indexes here.
     */
    ArrayList<PostBean> posts = new ArrayList<>();
    private String userId;
    private ApiService loader;
    private TextView emptyText;
    boolean selectMode = false;
    /**
     * Selected post positions as decimal strings; downloadSelected turns them back into indexes
     * with Integer.parseInt.
     */
    List<String> selectedKeys = new ArrayList<>();
    /**
     * End cursor of the last loaded page, spliced into the next page request.
     */
    String nextCursor;
    /**
     * Lets onPostsLoaded trigger one automatic follow-up page after the first page that returns a
     * cursor.
     */
    boolean firstLoad = true;
    /**
     * Set when a page request starts; loadFirstPage and loadMorePosts return at once while it is
     * true.
     */
    boolean loading = false;

    /**
     * Saved flag per post id, read by the adapter and the save paths; cleared in onDestroy.
     */
    private AsyncFlagCache storyCache;

    @Override
    public int getLayout() {
        return R.layout.activity_user_save;
    }

    @Override
    public void initViews() {
        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        loadingView = (RelativeLayout) findViewById(R.id.cl_download_proc);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        bottomBar = (LinearLayout) findViewById(R.id.ll_download_bar);
        adContainer = (LinearLayout) findViewById(R.id.ll_top_ad);
        if (BannerAdManager.getInstance().isEnabled()) {
            BannerAdManager.getInstance().showBanner(this, adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        emptyText = (TextView) findViewById(R.id.history_empty_text);
        // When requestPermission returns true, the save runs at once and the back icon is reset;
        // otherwise downloadBack runs downloadSelected after permission is granted.
        bottomBar.setOnClickListener(v -> {
            PermissionHelper.PermissionCallback downloadBack = () -> downloadSelected();

            if (PermissionHelper.requestPermission(activity, downloadBack)) {
                downloadSelected();
                GlobalFlags.userActed = true;
                backButton.setImageResource(R.drawable.img_back);
            }
        });
        executor = Executors.newFixedThreadPool(5);
        storyCache = new AsyncFlagCache();
        postIndex = 0;
        loader = ApiFactory.createInstagramRetryApi(activity);
        // Three columns; the preloader added below has Glide fetch images for up to 30 items ahead
        // of the scroll position.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new PostAdapter(this, posts, MediaUtils.getScreenWidth((Context) this), storyCache);
        recyclerView.setAdapter(adapter);
        ViewPreloadSizeProvider<String> sizeProvider = new ViewPreloadSizeProvider<>();
        RecyclerViewPreloader<String> preloader = new RecyclerViewPreloader<>(this, adapter, sizeProvider, 30);
        recyclerView.addOnScrollListener(preloader);
        adapter.setSizeProvider(sizeProvider);
        // The stored nightMode flag picks the color of the dividers between grid cells.
        boolean nightMode = (boolean) PreferenceUtil.get(this, "story_saver_config", "nightMode", false);
        int hrColor = nightMode ? R.color.divider_hr_night : R.color.divider_hr;
        GridSpacingDecoration.Builder builder = new GridSpacingDecoration.Builder(this);
        builder.setVerticalSpacing(R.dimen.grid_vr_space);
        builder.setHorizontalSpacing(R.dimen.grid_vr_space);
        builder.setColorResource(hrColor);
        builder.setIncludeEdge(false);
        GridSpacingDecoration spacingDecoration = builder.build();
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.addOnScrollListener(new UserSavedScrollListener(this));
        adapter.setOnItemListener(new UserSavedItemListener(this));
        Account user = PrefsHelper.getInstance().getUser(this);
        // Without a stored account there is no user id to query, so the screen closes before any
        // request is made; the views set up below stay unassigned in that case.
        if (user == null) {
            ToastUtil.showErrorToast(activity, getString(R.string.error_get_info_fail));
            finish();
            return;
        }
        userId = user.getId();

        loadFirstPage();
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.history);
        moreButton.setOnClickListener(this);
        findViewById(R.id.history_instruction).setOnClickListener(this);
        moreMenu = new ShareDialog(this, moreButton, R.layout.popupwindow_more);
        moreMenu.getLayoutView().findViewById(R.id.tv_select).setOnClickListener(this);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_more);
        QBadgeView qBadgeView = new QBadgeView(this);
        badge = qBadgeView.bindTarget(rl).setBadgeGravity(Gravity.TOP | Gravity.END);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_for_history);
        emptyLayout.setOnClickListener(new UserSavedClearClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // In select mode Back leaves select mode (clearing the selection, hiding the bar,
        // restoring the back icon) instead of closing the screen.
        if (selectMode) {
            selectMode = false;
            selectedKeys.clear();
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
            bottomBar.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.img_back);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast after the previous one are dropped.
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        PermissionHelper.PermissionCallback selectCallback;
        PermissionHelper.PermissionCallback saveCallback;
        switch (v.getId()) {

            case R.id.back_button:
                // Mirrors onBackPressed: the button first leaves select mode and closes the screen
                // only when not selecting.
                if (selectMode) {
                    selectMode = false;
                    selectedKeys.clear();
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.GONE);
                    backButton.setImageResource(R.drawable.img_back);
                } else {
                    finish();
                }
                break;
            case R.id.history_instruction:
                Intent intent = new Intent(activity, NavHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.history:
                GlobalFlags.userActed = true;
                // The lambda repeats the inline steps below, so they run either now, when
                // requestPermission returns true, or later through the callback. Opening the menu
                // also turns on select mode.
                selectCallback = () -> {
                    moreMenu.showAsDropDown(moreButton);
                    adapter.setSelectMode(true);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                    selectMode = true;
                    backButton.setImageResource(R.drawable.ic_back_close);
                };

                if (PermissionHelper.requestPermission(activity, selectCallback)) {
                    moreMenu.showAsDropDown(moreButton);
                    adapter.setSelectMode(true);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                    selectMode = true;
                    backButton.setImageResource(R.drawable.ic_back_close);
                }
                break;
            case R.id.tv_select:
                // Save-all restarts the walk at post 0 with zeroed counters, shows the loading
                // view and starts loadNextPostInfo.
                saveCallback = () -> {
                    if (isFinishing()) {
                        return;
                    }
                    postIndex = 0;
                    failedCount = 0;
                    loadedCount = 0;
                    activity.showLoadingDialog(loadingView);
                    loadNextPostInfo();

                    // Example: with posts [saved, saved, unsaved], the walk counts two, reaches
                    // the third, sets failedCount to 1 and sends a request, so no success toast
                    // appears here. With all three saved, loadedCount reaches 3 and failedCount
                    // stays 0.
                    if (failedCount == 0) {
                        ToastUtil.showSuccessToast(activity, getString(R.string.save_success));
                    }
                };
                // With no posts only the menu closes; otherwise select mode is left right away,
                // whatever the permission result.
                if (posts.size() > 0) {
                    hadError = false;
                    if (PermissionHelper.requestPermission(activity, saveCallback)) {
                        if (isFinishing()) {
                            return;
                        }
                        postIndex = 0;
                        failedCount = 0;
                        loadedCount = 0;
                        activity.showLoadingDialog(loadingView);
                        loadNextPostInfo();

                        // failedCount stays 0 only if every post was already saved. In that case a
                        // DownloadItem built from the history record for the first post's id is
                        // broadcast as a HistoryDownloadEvent.
                        if (failedCount == 0) {
                            DownloadItem refreshPostInfo = MediaUtils.buildFileInfo(this, HistoryDao.getInstance().findByRawUrl(this, posts.get(0).getId()));
                            EventBus.getDefault().post(new HistoryDownloadEvent(refreshPostInfo));
                            ToastUtil.showSuccessToast(activity, getString(R.string.save_success));
                        }
                    }
                    bottomBar.setVisibility(View.GONE);
                    adapter.setSelectMode(false);
                    adapter.notifyDataSetChanged();
                    selectedKeys.clear();
                    selectMode = false;
                }
                moreMenu.dismiss();
                backButton.setImageResource(R.drawable.img_back);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the flag cache and thread pool and unregisters from EventBus, so late events
        // cannot reach this instance.
        if (storyCache != null) {
            storyCache.clear();
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsHolder optionsHolder) {
        setDownloadNum(optionsHolder);
    }

    private void setDownloadNum(OptionsHolder optionsHolder) {
        // The snackbar needs all three: an empty stored download_list, an enabled holder and the
        // remote-config switch. The badge always shows the stored download_count, which is 0 when
        // unset.
        if (PreferenceUtil.getList(activity, "download_list").size() == 0 && optionsHolder.isEnabled()
                && RemoteConfig.isShowDownloadSnackbar(this)) {
            Snackbar sb = Snackbar.make(findViewById(R.id.cl_download_proc), R.string.insvideo_download_start, Snackbar.LENGTH_LONG);
            sb.setAction(getString(R.string.action_open).toUpperCase(), new UserSavedOpenClickListener(this, optionsHolder));
            sb.show();
        }
        if (badge != null) {
            badge.setBadgeNumber((Integer) PreferenceUtil.get(activity
                    , "download_count", "download_count", 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rating prompt is offered only when one is pending and the user has acted on this
        // screen or elsewhere.
        if (GlobalFlags.ratingPending && GlobalFlags.userActed) {
            new RatingManager().maybeShowRating(this);
        }
        // The resumed flag makes FirstResumeEvent fire once per activity instance.
        if (!resumed) {
            resumed = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }

        // A disabled holder refreshes only the badge, because the snackbar requires isEnabled.
        OptionsHolder optionsHolder = new OptionsHolder();
        optionsHolder.setEnabled(false);
        setDownloadNum(optionsHolder);

        BannerAdManager.getInstance().resume(this);
    }

    private boolean resumed = false;

    final void loadNextPostInfo() {
        // Ends the walk once postIndex leaves the list, or after onDestroy has left storyCache
        // unusable.
        if (postIndex < 0 || postIndex >= posts.size() || storyCache == null) {
            return;
        }
        final PostBean post = posts.get(postIndex);
        // Posts that are already saved are counted and skipped
        if (storyCache.getResult(post.getId())) {
            loadedCount++;
            onDownloadProgress(loadedCount);
            postIndex++;
            // The recursion runs over consecutive saved posts; the first unsaved post ends this
            // call with a network request instead.
            loadNextPostInfo();
            return;
        }
        // Only the first unsaved post of a walk shows the failure toast and the interstitial.
        failedCount++;
        if (failedCount == 1) {
            ToastUtil.showSuccessToast(this, getString(R.string.error_saving_fail) + "...");
            InterstitialHelper.getInstance().show((Context) this);
        }

        String str = "";
        // The string ZoeUtils.a returns for the assets and "Story" is parsed as JSON, and its
        // PostInfo value is the URL template; if that fails, str stays empty.
        try {
            JSONObject jObject = new JSONObject(ZoeUtils.a(getAssets(), "Story"));
            str = jObject.optString("PostInfo", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsLogger.logNamedEvent(activity, "获取收藏数据详细信息", "请求开始");
        Log.d("SavePage", "获取收藏数据详细信息-请求开始");
        // The template's {shortcode} placeholder is replaced by the post's short code.
        loader.getPostInfo(str.replace("{shortcode}", post.getShortCode()))
                .enqueue(new SavedPostDetailCallback(this));
    }

    /**
     * Every selected position goes to downloadPost in save-all mode. Example: selecting positions
     * 0 and 2 when only post 0 is saved adds 1 to skippedCount, requests details for post 2 and
     * ends with the failure toast.
     */
    private void downloadSelected() {
        hadError = false;
        PostBean itemToSave;
        if (selectedKeys.size() > 0) {
            activity.showLoadingDialog(loadingView);
            for (String key : selectedKeys) {
                // A key that is not a number, or a position past the end of posts, throws here.
                int idx = Integer.parseInt(key);
                itemToSave = posts.get(idx);
                downloadPost(itemToSave, true, selectedKeys.size());
            }
            if (hadError) {
                ToastUtil.showSuccessToast(this, getString(R.string.error_saving_fail) + "...");
            } else {
                ToastUtil.showSuccessToast(this, getString(R.string.save_success));
            }

            // Select mode is flipped afterwards: when on, it is turned off and the selection
            // cleared; when off, it is turned on and the bar shown.
            if (selectMode) {
                bottomBar.setVisibility(View.GONE);
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                selectedKeys.clear();
            } else {
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);
            }

            selectMode = !selectMode;
            activity.dismissLoadingDialog(loadingView);
            InterstitialHelper.getInstance().show((Context) this);
        } else {
            ToastUtil.showErrorToast(this, getString(R.string.error_select_item));
        }
    }

    /**
     * Requests the next page of 12 saved posts for userId after nextCursor, reusing the API
     * instance created in initViews.
     */
    final void loadMorePosts() {
        if (loading) {
            return;
        }
        loading = true;
        AnalyticsLogger.logNamedEvent(activity, "获取用户收藏分页数据", "请求开始");
        Log.d("SavePage", "SavePage-请求开始");
        loader.getSavedMore("https://www.instagram.com/graphql/query/?query_hash=8c86fed24fa03a8a2eea2a70a80c7b6b&variables={\"id\":\"{userid}\",\"first\":12,\"after\":\"{cursor}\"}"
                .replace("{userid}", userId)
                .replace("{cursor}", nextCursor)
        ).enqueue(new UserSavedPageCallback(this));
    }

    /**
     * Unlike loadMorePosts, this shows the loading view, builds a fresh API instance and sends an
     * empty after cursor.
     */
    final void loadFirstPage() {
        if (loading) {
            return;
        }
        loading = true;
        showLoadingDialog(loadingView);
        AnalyticsLogger.logNamedEvent(activity, "获取用户收藏数据", "请求开始");
        Log.d("SavePagePage", "获取用户收藏数据-请求开始");
        ApiFactory.createInstagramRetryApi(this)
                .getSaved("https://www.instagram.com/graphql/query/?query_hash=8c86fed24fa03a8a2eea2a70a80c7b6b&variables={\"id\":\"{userid}\",\"first\":12,\"after\":\"\"}"
                        .replace("{userid}", userId)).enqueue(new UserSavedListCallback(this));
    }

    /**
     * With no posts the grid is hidden and the empty layout shown; the adapter is refreshed either
     * way.
     */
    final void refreshEmptyState() {
        if (posts.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent result) {
        if (storyCache != null) {
            storyCache.putResult(result.media.getPostId(), true);
        }
    }

    /**
     * Dismisses the loading view once the count equals the number of loaded posts, e.g. the third
     * of three.
     */
    public void onDownloadProgress(int current) {
        if (current == posts.size()) {
            activity.dismissLoadingDialog(loadingView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRemovedEvent removedEvent) {
        if (storyCache != null) {
            storyCache.putResult(removedEvent.item.getKey(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent needUpdateEvent) {
        if (needUpdateEvent.type == 1) {
            adContainer.setVisibility(View.VISIBLE);
            BannerAdManager.getInstance().showBanner(activity, adContainer);
        }
    }

    /**
     * Takes one page of posts plus its end cursor; the cursor is stored even when the page is
     * empty.
     */
    final void onPostsLoaded(String endCursor, ArrayList<PostBean> list) {
        nextCursor = endCursor;
        if (list.size() > 0) {
            if (storyCache != null) {
                // Each new id starts loading its saved flag into storyCache before the posts join
                // the list.
                for (PostBean post : list) {
                    storyCache.loadResult(this, post.getId());
                }
            }

            posts.addAll(list);
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else if (posts.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        emptyLayout.setVisibility(View.GONE);
        // After the first page one more page is fetched when a cursor came back; later pages never
        // chain by themselves.
        if (!TextUtils.isEmpty(nextCursor) && firstLoad) {
            loadMorePosts();
            firstLoad = false;
        }
    }

    /**
     * Builds a DownloadItem2 from post details. For a video, videoUrl is the video URL. For a
     * sidecar, videoUrl holds a JSON array of the child items. Other types leave videoUrl unset.
     * Save-all inserts the item on the executor; otherwise PreviewActivity opens at position 0
     * with this single item.
     */
    final void handlePostInfo(PostInfoBean postInfo, boolean isSaveAll) {
        DownloadItem2 refreshPostInfo = new DownloadItem2();
        refreshPostInfo.imageUrl = postInfo.getImageUrl();
        refreshPostInfo.id = postInfo.getId();
        refreshPostInfo.ownerJson = new JsonConverter().toJson(postInfo.getOwner());
        refreshPostInfo.takenTime = postInfo.getTakenTime();
        refreshPostInfo.username = postInfo.getOwner().getUsername();
        switch (postInfo.getType()){
            case "GraphVideo":
                refreshPostInfo.videoUrl = postInfo.getVideoUrl();
                break;
            case "GraphSidecar":
                refreshPostInfo.items = postInfo.getNoteArray();
                final JSONArray jArray = new JSONArray();
                for (StoryItem item : refreshPostInfo.items) {
                    jArray.put(item.toJson());
                }
                refreshPostInfo.videoUrl = jArray.toString();
                break;
        }
        refreshPostInfo.title = postInfo.getTitle();
        if (isSaveAll) {
            // onDestroy nulls executor, so it is rebuilt here when a save-all result arrives
            // afterwards.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(5);
            }
            executor.execute(new InsertPostRunnable(this, refreshPostInfo));
        } else {
            Intent intent = new Intent(this, PreviewActivity.class);
            // The preview gets a one-item list and starts at its only entry.
            intent.putExtra("position", 0);
            ArrayList<DownloadItem2> infos = new ArrayList<>();
            infos.add(refreshPostInfo);
            intent.putExtra("previewSelectList", infos);
            startActivity(intent);
        }
    }

    /**
     * Opens the preview for a post that already has a stored record, passing an item that carries
     * only its post id.
     */
    private void openCachedPreview(CachedMedia media) {
        DownloadItem2 refreshPostInfo = new DownloadItem2();
        refreshPostInfo.id = media.getPostId();
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("position", 0);
        ArrayList<DownloadItem2> infos = new ArrayList<>();
        infos.add(refreshPostInfo);
        intent.putExtra("previewSelectList", infos);
        startActivity(intent);
    }

    /**
     * In save-all mode, saved posts are only counted and every other post sets hadError before its
     * details are requested. size and isSaveAll are handed to PostDetailCallback.
     */
    final void downloadPost(final PostBean post, boolean isSaveAll, int size) {
        if (isSaveAll) {
            // Already saved posts are only counted
            if (storyCache != null && storyCache.getResult(post.getId())) {
                skippedCount++;
                return;
            }
            hadError = true;
        } else {
            // For a single post, an existing record opens the preview directly and no request is
            // sent.
            CachedMedia media = DbManager.getInstance().getRecord(this, post.getId());
            if (media != null) {
                openCachedPreview(media);
                return;
            }
        }
        // The loading view is shown before the request; nothing in this method dismisses it.
        activity.showLoadingDialog(loadingView);

        // Builds the request URL the same way as loadNextPostInfo, from the PostInfo template with
        // the post's short code.
        String str = "";
        try {
            JSONObject jObject = new JSONObject(ZoeUtils.a(getAssets(), "Story"));
            str = jObject.optString("PostInfo", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsLogger.logNamedEvent(activity, "获取收藏数据详细信息", "请求开始");
        Log.d("SavePage", "获取收藏数据详细信息-请求开始");
        loader.getPostInfo(str.replace("{shortcode}", post.getShortCode()))
                .enqueue(new PostDetailCallback(this, size, isSaveAll));
    }
}
