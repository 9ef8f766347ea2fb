/*
 * Shows a user's IGTV videos in a three-column grid, pages them in from a GraphQL query, and
 * downloads or previews them singly or in batches. initData finds the views and creates the
 * cover-URL mark cache and a five-thread executor; initViews then builds the grid and loads the
 * first page for the userId argument. Page callbacks call appendPage to add to the items list the
 * adapter shares, while isLoading keeps one page request in flight at a time. Downloads go through
 * requestDetail; its detail callbacks count replies in loadedRequests and end in
 * downloadOrPreview, which queues a database insert on the executor. EventBus events drive select
 * mode, mark updates and the loading layout.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.myview.GridSpacingDecoration;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.IGTVBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.CacheStatusChecker;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.DataLoadedEvent;
import unnamed.GlobalFlags;
import unnamed.HistoryDao;
import unnamed.HistoryDownloadEvent;
import unnamed.IgtvAdapter;
import unnamed.InterstitialHelper;
import unnamed.ItemRemovedEvent;
import unnamed.JsonConverter;
import unnamed.LoadingStateEvent;
import unnamed.MenuActionEvent;
import unnamed.PreferenceUtil;
import unnamed.SelectAllEvent;
import unnamed.SelectModeEvent;
import unnamed.SelectionChangedEvent;

public class IgtvFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private String userId;
    /**
     * Shared with the adapter by reference, so appended items appear after notifyDataSetChanged.
     */
    List<IGTVBean> items = new ArrayList<>();
    IgtvAdapter adapter;
    boolean selectMode;
    LinearLayout bottomBar;
    /**
     * Holds item positions as decimal strings; downloadSelected parses each one back into an index
     * into items.
     */
    List<String> selectedPositions = new ArrayList<>();
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    RelativeLayout loadingLayout;
    /**
     * Keeps a mark per cover URL: it is set on DownloadStateEvent and cleared on ItemRemovedEvent,
     * and requestDetail skips downloading any marked item.
     */
    private CacheStatusChecker imageLoader;
    private ExecutorService executor;
    private RelativeLayout retryLayout;
    /**
     * Set by DataLoadedEvent; once true, appendPage and updateEmptyState show emptyLayout instead
     * of the grid or the empty text.
     */
    private boolean isLoadFinished;
    private ApiService apiService;
    int pageIndex;
    /**
     * End cursor of the last page, stored by appendPage; loadNextPage puts it into the query.
     */
    String nextCursor;
    boolean autoLoadNext = true;
    GridLayoutManager layoutManager;
    /**
     * Shared counter for the current detail batch. requestDetail raises it for each skipped item
     * and IgtvDetailResponseCallback raises it for each reply; it goes back to 0 when it reaches
     * the batch total.
     */
    int loadedRequests;
    /**
     * Set by requestDetail whenever a batch item still needs downloading; callers clear it first
     * and read it afterward to choose the toast.
     */
    private boolean hasPendingDownload;
    /**
     * Refuses a second page request while one is pending; loadFirstPage and loadNextPage set it,
     * and the page callbacks clear it.
     */
    boolean isLoading = false;

    @Override
    public void onDestroy() {
        // Drops all marks and shuts the executor down. shutdown lets queued inserts finish but
        // refuses new ones, and the null makes downloadOrPreview build a fresh pool.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (imageLoader != null) {
            imageLoader.clearChecked();
        }

        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataLoadedEvent basicResultInfo) {
        this.isLoadFinished = true;
        this.recyclerView.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);

        this.retryLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the page callbacks with the page's end cursor and its parsed items; the cursor is
     * stored even when the page is empty.
     */
    void appendPage(String value, ArrayList<IGTVBean> values) {
        nextCursor = value;
        if (values.size() > 0) {

            // Starts an asynchronous mark check for each new cover URL, so requestDetail can
            // consult the marks later.
            if (imageLoader != null) {
                for (IGTVBean bean : values) {
                    imageLoader.checkAsync(activity, bean.getImageUrl());
                }
            }
            this.items.addAll(values);
            this.retryLayout.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.GONE);

            if (isLoadFinished) {
                this.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                this.recyclerView.setVisibility(View.VISIBLE);
            }
            this.adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);

            if (isLoadFinished) {
                this.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
        // An empty cursor and the literal text null both mean there is no further page.
        if (!TextUtils.isEmpty(nextCursor) && !nextCursor.equals("null")) {

            // the next page is requested automatically only once
            if (autoLoadNext) {
                loadNextPage();
                // autoLoadNext is cleared even when loadNextPage returned at once because a
                // request was still pending.
                autoLoadNext = false;

            }
        }
    }

    /**
     * Sends one detail request per selected position, each with the selection size as the batch
     * total, then picks the toast from hasPendingDownload. If every selected item was already
     * marked, nothing is requested and the success toast shows.
     */
    private void downloadSelected() {
        hasPendingDownload = false;
        if (selectedPositions.size() > 0) {
            activity.showLoadingDialog(loadingLayout);
            for (String position : selectedPositions) {
                requestDetail(items.get(Integer.parseInt(position)), true, selectedPositions.size());
            }

            if (hasPendingDownload) {
                ToastUtil.showSuccessToast(getContext(), getString(R.string.start_downloading) + "...");

            } else {
                ToastUtil.showSuccessToast(getContext(), getString(R.string.download_successfully));
            }

            // Flips select mode: leaving it hides the bottom bar and clears the selection, and
            // entering it shows the bar. The new state is posted as a type 2 SelectModeEvent.
            if (selectMode) {
                bottomBar.setVisibility(View.GONE);
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                selectedPositions.clear();
            } else {
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);
            }
            selectMode = !selectMode;
            EventBus.getDefault().post(new SelectModeEvent(2, this.selectMode));
            // Dismissed right after the requests are queued; the detail callbacks dismiss it again
            // when their count reaches the total.
            activity.dismissLoadingDialog(loadingLayout);

            InterstitialHelper.getInstance().show(getActivity());

        } else {
            // An empty selection only shows this error and leaves select mode unchanged.
            ToastUtil.showErrorToast(getContext(), getString(R.string.please_select_video2));
        }
    }

    /**
     * Asks for the first 12 videos by filling the user id and an empty cursor into the variables,
     * using the query hash from RemoteConfig. Unlike loadNextPage, it shows the loading layout,
     * and its reply goes to IgtvResponseCallback.
     */
    final void loadFirstPage() {
        if (isLoading) {
            return;
        }

        isLoading = true;
        showLoadingDialog(loadingLayout);

        AnalyticsLogger.logNamedEvent(activity, "获取用户IGTV数据", "请求开始");

        String url = "https://www.instagram.com/graphql/query/?query_hash=" + RemoteConfig.getIgtvHash(activity) + "&variables={\"id\":\"{userid}\",\"first\":12,\"after\":\"{endcursor}\"}";
        apiService.queryGraphql(url.replace("{userid}", userId).replace("{endcursor}", "")).enqueue(new IgtvResponseCallback(this));
    }

    /**
     * Sends the same query with nextCursor as the cursor and shows no loading layout. nextCursor
     * must be non-null, since String.replace throws on a null replacement.
     */
    final void loadNextPage() {
        if (isLoading) {
            return;
        }

        isLoading = true;

        AnalyticsLogger.logNamedEvent(activity, "获取用户IGTV分页数据", "请求开始");


        String url = "https://www.instagram.com/graphql/query/?query_hash=" + RemoteConfig.getIgtvHash(activity) + "&variables={\"id\":\"{userid}\",\"first\":12,\"after\":\"{endcursor}\"}";
        apiService.queryGraphql(url.replace("{userid}", userId).replace("{endcursor}", nextCursor)).enqueue(new IgtvPageResponseCallback(this));

    }

    @Override
    public void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // apiService has to exist before loadFirstPage is called at the end of this method.
        apiService = ApiFactory.createInstagramRetryApi(activity);

        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IgtvAdapter(getActivity(), items, MediaUtils.getScreenWidth(getActivity()), imageLoader);
        recyclerView.setAdapter(adapter);

        ViewPreloadSizeProvider adp = new ViewPreloadSizeProvider();
        // Glide preloads images for up to 30 items beyond the visible ones as the grid scrolls.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(this, adapter, adp, 30);
        recyclerView.addOnScrollListener(preloader);
        adapter.setPreloadSizeProvider(adp);

        // The divider colour depends on the nightMode preference, which counts as false when
        // unset.
        int nightMode = ((Boolean) PreferenceUtil.get(getContext(), "story_saver_config", "nightMode", false)).booleanValue() ? R.color.night_line : R.color.night;
        GridSpacingDecoration.Builder builder = new GridSpacingDecoration.Builder(getActivity());
        builder.setHorizontalSpacing(R.dimen.newstyle_spacing_small);
        builder.setVerticalSpacing(R.dimen.newstyle_spacing_small);
        builder.setColorResource(nightMode);
        builder.setIncludeEdge(false);
        GridSpacingDecoration decoration = builder.build();


        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new PagingScrollListener(this));
        adapter.setItemListener(new IgtvItemListener(this));

        // The first page is requested only when the userId argument is non-empty; without one the
        // grid stays empty.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");

            if (!TextUtils.isEmpty(userId)) {
                loadFirstPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectAllEvent selectAllEvent) {
        if (items.size() > 0) {

            if (selectAllEvent.isDownload()) {

                // Cleared so that only this batch's requestDetail calls can set it.
                hasPendingDownload = false;

                // The same loop is passed to requestPermission as the lambda and is also run
                // directly when requestPermission returns true. Only the direct path posts a
                // HistoryDownloadEvent when nothing needed downloading.
                if (PermissionHelper.requestPermission(activity, () -> {
                    for (int index = 0; index < items.size(); index++) {
                        requestDetail(items.get(index), true, items.size());
                    }

                    if (hasPendingDownload) {
                        ToastUtil.showSuccessToast(activity, getString(R.string.start_downloading) + "...");

                        InterstitialHelper.getInstance().show(getActivity());
                    } else {
                        ToastUtil.showSuccessToast(getContext(), getString(R.string.download_successfully));
                    }
                })) {

                    for (int index = 0; index < items.size(); index++) {
                        requestDetail(items.get(index), true, items.size());
                    }

                    if (hasPendingDownload) {
                        ToastUtil.showSuccessToast(activity, getString(R.string.start_downloading) + "...");

                        InterstitialHelper.getInstance().show(getActivity());

                    } else {
                        // Reached only when every item was already marked. It looks up the history
                        // record by the first item's cover, the key the marks are read by.
                        HistoryDownloadEvent historyDownloadEvent = new HistoryDownloadEvent(MediaUtils.buildFileInfo(getActivity(), HistoryDao.getInstance().findByImgUrl(getActivity(), items.get(0).getImageUrl())));
                        EventBus.getDefault().post(historyDownloadEvent);

                        ToastUtil.showSuccessToast(getContext(), getString(R.string.download_successfully));
                    }
                }

                bottomBar.setVisibility(View.GONE);
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();

                selectedPositions.clear();
                selectMode = false;

                EventBus.getDefault().post(new SelectModeEvent(2, this.selectMode));
            } else {
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);

                selectMode = true;
                EventBus.getDefault().post(new SelectModeEvent(2, this.selectMode));
            }
        }
    }

    @Override
    public void initData() {
        imageLoader = new CacheStatusChecker();
        loadingLayout = (RelativeLayout) findViewFromLayout(R.id.loadingLayout);
        emptyLayout = (RelativeLayout) findViewFromLayout(R.id.empty_Layout);
        recyclerView = (RecyclerView) findViewFromLayout(R.id.recycler_view);
        bottomBar = (LinearLayout) findViewFromLayout(R.id.bottomDownload);
        emptyText = (TextView) findViewFromLayout(R.id.empty_text);

        bottomBar.setOnClickListener(view -> {
            AnalyticsLogger.logNamedEvent(activity, "user_download_click", "IGTV");
            // The download runs directly only when requestPermission returns true; otherwise it is
            // left to the lambda. The GlobalFlags flag is set only on the direct path.
            if (PermissionHelper.requestPermission(activity, () -> downloadSelected())) {
                downloadSelected();
                GlobalFlags.userDownloadClicked = true;
            }
        });
        // Five threads run the InsertSingleDataTask jobs queued by downloadOrPreview.
        executor = Executors.newFixedThreadPool(5);

        retryLayout = (RelativeLayout) findViewFromLayout(R.id.retry_layout);
        retryLayout.setOnClickListener(new ClearClickListener(this));
    }

    /**
     * Changes nothing while items is non-empty. With no items, isRetry shows the retry layout
     * alone; otherwise the empty layout shows after DataLoadedEvent, and the empty text shows
     * before it.
     */
    void updateEmptyState(boolean isRetry) {
        if (items.size() == 0) {
            recyclerView.setVisibility(View.GONE);

            if (isRetry) {
                retryLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                retryLayout.setVisibility(View.GONE);


                if (isLoadFinished) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRemovedEvent event) {
        if (imageLoader != null) {
            // Clearing the cover's mark lets a later batch download this item again.
            imageLoader.setChecked(event.item.getImageUrl(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        if (imageLoader != null) {
            // Marking the cover makes requestDetail skip this item in later download batches.
            imageLoader.setChecked(event.media.getImageUrl(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectionChangedEvent selectModeEvent) {
        // Type 2 is the type this fragment posts in its own SelectModeEvents; events of other
        // types are ignored.
        if (selectModeEvent.getType() == 2) {
            bottomBar.setVisibility(View.GONE);
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
            selectedPositions.clear();

            selectMode = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuActionEvent commonEvent) {
        if (commonEvent.action == MenuActionEvent.IGTV) {
            // Selecting this tab reloads the first page only while the retry layout is showing.
            if (retryLayout.getVisibility() == View.VISIBLE) {
                loadFirstPage();
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.layout_fragment_recycler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingStateEvent loadingStatEvent) {
        // State 1 shows the loading layout, state 2 hides it, and any other state is ignored.
        int loadingStatus = loadingStatEvent.state;
        if (loadingStatus != 1) {
            if (loadingStatus == 2) {
                dismissLoadingDialog(loadingLayout);
            }
        } else {
            showLoadingDialog(loadingLayout);
        }
    }

    @Override
    protected String getPageName() {
        return "IGTVFragment";
    }

    final void requestDetail(IGTVBean data, boolean download, int counts) {

        // For a download, a marked item is counted in loadedRequests and skipped without a
        // request; any other item sets hasPendingDownload.
        if (download) {
            if (imageLoader.isChecked(data.getImageUrl())) {
                ++loadedRequests;
                return;
            } else {
                hasPendingDownload = true;
            }
        } else {
            // For a preview, an item with a DbManager record for its id opens PreviewActivity at
            // once, with one entry that carries only the stored media id. That path is not counted
            // and makes no request.
            CachedMedia cachedMedia = DbManager.getInstance().getRecord(getActivity(), data.getId());
            if (cachedMedia != null) {
                DownloadItem2 downloadItem = new DownloadItem2();
                downloadItem.id = cachedMedia.getMediaId();


                Intent intent = new Intent(getActivity(), PreviewActivity.class);
                intent.putExtra("position", 0);
                ArrayList<DownloadItem2> values = new ArrayList<>();
                values.add(downloadItem);
                intent.putExtra("previewSelectList", values);
                startActivity(intent);
                return;
            }
        }
        // The remaining cases request the video's detail page by shortcode, and the callback
        // receives counts and the download flag.
        activity.showLoadingDialog(loadingLayout);

        AnalyticsLogger.logNamedEvent(activity, "获取用户IGTV详细信息", "请求开始");

        apiService.fetchMediaDetail("https://www.instagram.com/tv/{shortcode}/?__a=1".replace("{shortcode}", data.getShortCode())).enqueue(new IgtvDetailResponseCallback(this, counts, data, download));
    }

    void downloadOrPreview(IGTVBean tvBean, boolean download) {
        // Copies the bean into a DownloadItem2 with the owner serialized to JSON; getOwner must be
        // non-null, which the detail callback ensures by setting it.
        DownloadItem2 downloadItem = new DownloadItem2();
        downloadItem.id = tvBean.getId();

        downloadItem.ownerJson = new JsonConverter().toJson(tvBean.getOwner());
        downloadItem.title = tvBean.getTitle();
        downloadItem.videoUrl = tvBean.getVideoUrl();

        downloadItem.takenTime = tvBean.getTakenTime();
        downloadItem.imageUrl = tvBean.getImageUrl();
        downloadItem.username = tvBean.getOwner().getUsername();

        if (download) {

            // The executor is rebuilt if onDestroy has already shut it down.
            if (executor == null) {
                executor = Executors.newFixedThreadPool(5);
            }

            // The insert runs off the main thread.
            executor.execute(new InsertSingleDataTask(this, downloadItem));
        } else {
            // A preview opens PreviewActivity with a one-entry list at position 0.
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("position", 0);
            ArrayList<DownloadItem2> downloadList = new ArrayList<>();
            downloadList.add(downloadItem);
            intent.putExtra("previewSelectList", downloadList);
            startActivity(intent);
        }
    }

}
