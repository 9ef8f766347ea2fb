/*
 * Shows a user's posts in a three-column grid and downloads or previews them. loadPosts requests
 * the first page and loadNextPage later ones; the callbacks hand each page to appendPosts, which
 * stores the maxId cursor and fetches one further page automatically. A tap or a selected batch
 * goes through fetchPostInfo to a detail request, and handlePostInfo then opens PreviewActivity or
 * queues the item on the executor. A download-all event instead walks the list one post at a time
 * through loadNextPost and PostInfoCallback, which share loadIndex, finishedCount and
 * requestCount. postCache holds per-post downloaded flags that EventBus events keep current.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Context;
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

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.myview.GridSpacingDecoration;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.AsyncFlagCache;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.CachedMedia;
import unnamed.DataLoadedEvent;
import unnamed.DbManager;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.FeedSelectAllEvent;
import unnamed.GlobalFlags;
import unnamed.HistoryDao;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;
import unnamed.ItemRemovedEvent;
import unnamed.JsonConverter;
import unnamed.LoadingStateEvent;
import unnamed.MenuActionEvent;
import unnamed.PostAdapter;
import unnamed.PreferenceUtil;
import unnamed.SelectModeEvent;
import unnamed.SelectionChangedEvent;
import unnamed.StoryItem;

/**
 * Post列表控制类
 */
public class PostFragment extends BaseFragment {
    @Override
    protected String getPageName() {
        return "PostFragment";
    }

    /**
     * Paging cursor from the latest page. loadNextPage puts it in place of {max_id}, and
     * appendPosts overwrites it on every page.
     */
    String maxId;

    /**
     * Clears the flag cache and shuts the executor down, so it takes no new tasks but still runs
     * the queued ones. It also unregisters from EventBus so no handler reaches the views
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (postCache != null) {
            postCache.clear();
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A DataLoadedEvent puts the page back into its loading state, hiding the grid, the empty text
     * and the error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataLoadedEvent event) {
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with postAdapter. loadIndex and the positions in selectedPositions index
     * into it, and appendPosts appends each new page to it.
     */
    ArrayList<PostBean> posts = new ArrayList<>();
    PostAdapter postAdapter;
    /**
     * Downloaded flags keyed by post id, where true means the post is already saved. appendPosts
     * fills it, the download and removal events update it, and loadNextPost and fetchPostInfo read
     * it to skip saved posts.
     */
    private AsyncFlagCache postCache;
    private int pageNumber = 0;
    private String userId;
    /**
     * Five-thread pool created in initData that runs InsertSingleDataRunnable tasks. onDestroy
     * sets it to null, and handlePostInfo rebuilds it if it is null.
     */
    private ExecutorService executor;
    boolean selectMode;
    private ApiService apiService;
    LinearLayout downloadBar;
    /**
     * Selected grid positions stored as strings. downloadSelected turns each back into an index
     * with Integer.parseInt.
     */
    List<String> selectedPositions = new ArrayList<>();
    /**
     * Number of posts finished during a download-all run, whether cached or answered.
     * checkLoadComplete closes the dialog when it equals posts.size().
     */
    int finishedCount;
    RelativeLayout progressLayout;
    /**
     * Index of the next post loadNextPost examines. loadNextPost advances it past cached posts,
     * and PostInfoCallback advances it after each reply.
     */
    int loadIndex;
    private TextView emptyText;
    private RelativeLayout errorLayout;
    /**
     * Lets appendPosts start the next-page fetch by itself only once; after that first automatic
     * call the flag stays false.
     */
    boolean autoLoadNext = true;
    private RelativeLayout loadingLayout;
    /**
     * Set by loadPosts and loadNextPage, and checked by both so that a second list request is not
     * started while one is pending.
     */
    boolean isLoading = false;
    /**
     * fetchPostInfo sets this when a batch item still needs downloading. It decides which toast
     * downloadSelected shows.
     */
    private boolean anySelected;
    int pendingCount;
    /**
     * Counts the batch items fetchPostInfo skipped because their flag was already true.
     */
    int skipCount;
    /**
     * Detail requests sent in the current download-all run. The first one shows the start toast
     * and an interstitial, and a value still at zero after the walk means no request was sent.
     */
    private int requestCount;


    /**
     * Walks posts starting at loadIndex. A flagged post counts as finished, and the method
     * recurses to the next index. The first unflagged post gets one detail request and the walk
     * pauses until PostInfoCallback advances loadIndex and calls back, so requests go one at a
     * time. Example with three posts and only the first cached: finishedCount becomes 1 and post 1
     * is requested. Its reply makes 2 and requests post 2. The next reply makes 3, equal to the
     * size, so the dialog closes, and loadIndex 3 ends the walk.
     */
    final void loadNextPost() {
        if (loadIndex >= 0 && loadIndex < posts.size() && postCache != null) {

            PostBean bean = posts.get(loadIndex);
            if (postCache.getResult(bean.getId())) {
                finishedCount++;
                checkLoadComplete(finishedCount);
                loadIndex++;
                loadNextPost();
            } else {
                requestCount++;
                if (requestCount == 1) {
                    ToastUtil.showSuccessToast(getContext(), getString(R.string.start_downloading)+"...");
                    InterstitialHelper.getInstance().show((Context) getActivity());
                }
                // If the Story asset can't be read as JSON, api stays empty, so the {shortcode}
                // replacement has nothing to act on.
                String api = "";
                try {
                    JSONObject object = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
                    api = object.optString("PostInfo", "");
                } catch (Exception ignore) {

                }
                AnalyticsLogger.logNamedEvent(activity, "获取用户POST详细信息", "请求开始");
                apiService.getPostInfo(api.replace("{shortcode}", bean.getShortCode())).enqueue(new PostInfoCallback(this));
            }
        }
    }

    /**
     * Sends a batch detail request for every selected position. fetchPostInfo skips flagged posts
     * and sets anySelected for the rest, which chooses between the start toast and the
     * all-downloaded toast. Select mode is then toggled: leaving it hides the bar and clears the
     * selections, and entering it shows the bar.
     */
    private void downloadSelected() {
        anySelected = false;
        if (selectedPositions.size() > 0) {
            activity.showLoadingDialog(progressLayout);
            for (String position : selectedPositions) {
                fetchPostInfo(posts.get(Integer.parseInt(position)), true, selectedPositions.size());
            }
            if (this.anySelected) {
                ToastUtil.showSuccessToast(getContext(), getString(R.string.start_downloading)+"...");
            } else {
                ToastUtil.showSuccessToast(getContext(), getString(R.string.item_all_downloaded));
            }
            if (selectMode) {
                downloadBar.setVisibility(View.GONE);
                postAdapter.setSelectMode(false);
                postAdapter.notifyDataSetChanged();
                selectedPositions.clear();
            } else {
                postAdapter.setSelectMode(true);
                postAdapter.notifyDataSetChanged();
                downloadBar.setVisibility(View.VISIBLE);
            }
            // The flag is flipped after the views change, so the SelectModeEvent of type 0 carries
            // the new state.
            selectMode = !selectMode;
            EventBus.getDefault().post(new SelectModeEvent(0, selectMode));
            activity.dismissLoadingDialog(progressLayout);
            InterstitialHelper.getInstance().show((Context) getActivity());
        } else {
            // An empty selection only shows a tip and leaves select mode as it is.
            ToastUtil.showErrorToast(getContext(), getString(R.string.select_tip));
        }
    }

    /**
     * Requests the first page of the user's posts. It uses the PostList template with userId in
     * place of {user_id}, shows the loading dialog and passes the reply to
     * UserPostsFirstPageCallback.
     */
    final void loadPosts() {

        if (isLoading) {
            return;
        }
        isLoading = true;

        showLoadingDialog(progressLayout);
        AnalyticsLogger.logNamedEvent(activity, "获取用户POST数据", "请求开始");
        String api = "";
        try {
            JSONObject object = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
            api = object.optString("PostList", "");
        } catch (Exception ignore) {

        }
        ApiFactory.createInstagramScalarApi(getContext())
                .getPostList(api.replace("{user_id}", userId)).enqueue(new UserPostsFirstPageCallback(this));
    }

    /**
     * Requests the page after maxId with the NextPostList template, filling in {user_id} and
     * {max_id}. maxId must already hold the cursor that appendPosts stored. It uses the same
     * isLoading guard as loadPosts but shows no dialog, and the reply goes to
     * UserPostsPageCallback.
     */
    final void loadNextPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        AnalyticsLogger.logNamedEvent(activity, "获取用户POST分页数据", "请求开始");
        String api = "";
        try {
            JSONObject object = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
            api = object.optString("NextPostList", "");
        } catch (Exception ignore) {

        }
        apiService
                .getNextPostList(api.replace("{user_id}", userId).replace("{max_id}", maxId))
                .enqueue(new UserPostsPageCallback(this));
    }

    @Override
    public void initViews() {
        // Created before the adapter because the adapter receives it.
        postCache = new AsyncFlagCache();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadIndex = 0;
        apiService = ApiFactory.createInstagramScalarApi(activity);
        gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        postAdapter = new PostAdapter(this.getActivity(), posts, MediaUtils.getScreenWidth((Context) getActivity()), postCache);
        recyclerView.setAdapter(postAdapter);
        ViewPreloadSizeProvider provider = new ViewPreloadSizeProvider();
        // Glide preloads images for up to 30 items ahead. Because the adapter holds the same size
        // provider, the sizes come from real item views.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader(this, postAdapter, provider, 30);
        recyclerView.addOnScrollListener(preloader);
        postAdapter.setSizeProvider(provider);

        // The night-mode preference, false by default, picks the divider colour. With
        // setIncludeEdge(false) no spacing is drawn at the grid's outer edges.
        boolean nightMode = (boolean) PreferenceUtil.getValue(getContext(), "story_saver_config", "nightMode", false);
        int dividerColor;
        if (nightMode) {
            dividerColor = R.color.grid_divider_night;
        } else {
            dividerColor = R.color.grid_divider;
        }

        GridSpacingDecoration.Builder builder = new GridSpacingDecoration.Builder(getActivity());
        builder.setHorizontalSpacing(R.dimen.post_grid_spacing);
        builder.setVerticalSpacing(R.dimen.post_grid_spacing);
        builder.setColorResource(dividerColor);
        builder.setIncludeEdge(false);
        GridSpacingDecoration decoration = builder.build();
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new PostsScrollListener(this));
        postAdapter.setOnItemListener(new PostSelectionListener(this));

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_post;
    }

    /**
     * Closes the shared loading dialog only when count reaches posts.size(); any smaller count
     * leaves it open.
     */
    public void checkLoadComplete(int count) {
        if (count == posts.size()) {
            activity.dismissLoadingDialog(progressLayout);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingStateEvent event) {
        // State 1 shows the progress layout and state 2 hides it; any other state is ignored.
        switch (event.state) {
            case 1:
                showLoadingDialog(progressLayout);
                break;
            case 2:
                dismissLoadingDialog(progressLayout);
                break;
        }
    }

    /**
     * Finds the views, wires the download bar and creates the five-thread executor. The first page
     * loads only when the arguments carry a non-empty userId; without one nothing is requested.
     */
    @Override
    public void initData() {
        progressLayout = (RelativeLayout) findViewFromLayout(R.id.jt);
        loadingLayout = (RelativeLayout) findViewFromLayout(R.id.k9);
        recyclerView = (RecyclerView) findViewFromLayout(R.id.jz);
        downloadBar = (LinearLayout) findViewFromLayout(R.id.li);
        emptyText = (TextView) findViewFromLayout(R.id.lg);
        downloadBar.setOnClickListener(v -> {
            AnalyticsLogger.logNamedEvent(activity, "user_download_click", "feed");
            // The download runs right away only when requestPermission returns true, and
            // downloadClicked is set only then. The lambda passed to requestPermission also calls
            // downloadSelected.
            if (PermissionHelper.requestPermission(activity, () -> downloadSelected())) {
                downloadSelected();
                GlobalFlags.downloadClicked = true;
            }
        });
        executor = Executors.newFixedThreadPool(5);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            if (!TextUtils.isEmpty(userId)) {
                loadPosts();
            }
        }
        errorLayout = (RelativeLayout) findViewFromLayout(R.id.kj);
        errorLayout.setOnClickListener(new ClearPostsClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectionChangedEvent event) {
        // Type 0 is the type this fragment uses in its own SelectModeEvent. It leaves select mode
        // and drops the selections, and other types are ignored.
        if (event.getType() == 0) {
            downloadBar.setVisibility(View.GONE);
            postAdapter.setSelectMode(false);
            postAdapter.notifyDataSetChanged();
            selectedPositions.clear();
            selectMode = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        if (postCache != null) {
            // Marking the media id true makes later batch or download-all passes skip that post.
            postCache.putResult(event.media.getMediaId(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRemovedEvent event) {
        if (postCache != null) {
            // Resetting the flag to false lets the removed post be downloaded again.
            postCache.putResult(event.item.getKey(), false);
        }
    }

    /**
     * Does nothing while no posts are loaded. With isDownloadAll it resets the walk counters and
     * starts loadNextPost, either at once when requestPermission returns true or through the
     * lambda, and then leaves select mode. Otherwise it enters select mode. Both branches
     * broadcast SelectModeEvent type 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedSelectAllEvent event) {
        if (posts.size() > 0) {
            if (event.isDownloadAll()) {
                anySelected = false;
                if (PermissionHelper.requestPermission(activity, () -> {
                    if (getActivity() == null) {
                        return;
                    }
                    loadIndex = 0;
                    requestCount = 0;
                    finishedCount = 0;
                    activity.showLoadingDialog(progressLayout);
                    loadNextPost();
                    // If requestCount is still 0, loadNextPost sent no request, so the run ended
                    // without any network call.
                    if (requestCount == 0) {
                        ToastUtil.showSuccessToast(getContext(), getString(R.string.item_all_downloaded));
                    }
                })) {
                    if (getActivity() == null) {
                        return;
                    }
                    loadIndex = 0;
                    requestCount = 0;
                    finishedCount = 0;
                    activity.showLoadingDialog(progressLayout);
                    loadNextPost();
                    if (requestCount == 0) {
                        // On the immediate path it also posts a HistoryDownloadEvent built from
                        // the history record stored for the first post's id.
                        EventBus.getDefault().post(new HistoryDownloadEvent(MediaUtils.buildFileInfo(getActivity(), HistoryDao.getInstance().findByRawUrl(getActivity(), posts.get(0).getId()))));
                        ToastUtil.showSuccessToast(getContext(), getString(R.string.item_all_downloaded));
                    }
                }
                downloadBar.setVisibility(View.GONE);
                postAdapter.setSelectMode(false);
                postAdapter.notifyDataSetChanged();
                selectedPositions.clear();
                selectMode = false;
                EventBus.getDefault().post(new SelectModeEvent(0, selectMode));
            } else {
                postAdapter.setSelectMode(true);
                postAdapter.notifyDataSetChanged();
                downloadBar.setVisibility(View.VISIBLE);
                selectMode = true;
                EventBus.getDefault().post(new SelectModeEvent(0, selectMode));
            }
        }
    }

    /**
     * Acts only on an empty list: isError shows the error view, otherwise the empty text. A
     * non-empty list keeps the views it has.
     */
    void updateEmptyState(boolean isError) {
        if (posts.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            if (isError) {
                errorLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes one page from a posts callback. It stores the cursor, loads each new post's flag into
     * postCache before the adapter is notified, appends the page and shows the grid. An empty
     * first page shows the empty text, while an empty later page changes nothing on screen.
     */
    void appendPosts(String responseMaxId, ArrayList<PostBean> newPosts) {
        maxId = responseMaxId;
        if (newPosts.size() > 0) {
            if (postCache != null) {
                for (PostBean postBean : newPosts) {
                    postCache.loadResult(getContext(), postBean.getId());
                }
            }
            posts.addAll(newPosts);
            postAdapter.notifyDataSetChanged();

            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        } else if (posts.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }

        // Only the first non-empty cursor triggers loadNextPage here, because autoLoadNext is
        // cleared right after, so later pages are not chained from this method.
        if (!TextUtils.isEmpty(maxId) && autoLoadNext) {
            loadNextPage();
            autoLoadNext = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuActionEvent event) {
        // Selecting this tab reloads only while the error view is visible.
        if (event.action == MenuActionEvent.FEED && errorLayout.getVisibility() == View.VISIBLE) {

            loadPosts();
        }
    }

    /**
     * With isRedirecDowmload true, posts already flagged are counted in skipCount and dropped, and
     * any other post sets anySelected. Both modes then request details with the PostInfo template,
     * with {shortcode} replaced. PostDetailCallback receives size and the mode flag.
     */
    final void fetchPostInfo(PostBean postBean, boolean isRedirecDowmload, int size) {
        if (isRedirecDowmload) {
            if (postCache != null && postCache.getResult(postBean.getId())) {
                skipCount++;
                return;
            }
            anySelected = true;
        } else {
            // single tap: preview the cached record if there is one
            CachedMedia cached = DbManager.getInstance().getRecord(getActivity(), postBean.getId());
            if (cached != null) {
                previewCachedPost(cached);
                return;
            }
        }

        activity.showLoadingDialog(progressLayout);
        String api = "";
        try {
            JSONObject object = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
            api = object.optString("PostInfo", "");
        } catch (Exception ignore) {

        }
        AnalyticsLogger.logNamedEvent(activity, "获取用户POST详细信息", "请求开始");
        apiService.getPostInfo(api.replace("{shortcode}", postBean.getShortCode())).enqueue(new PostDetailCallback(this, size, isRedirecDowmload));
    }

    /**
     * Builds the download item. videoUrl is the video URL for GraphVideo or a JSON array of
     * child items for GraphSidecar; other types leave it unset and keep only imageUrl.
     */
    void handlePostInfo(PostInfoBean bean, boolean isRedirectDownload) {
        DownloadItem2 item = new DownloadItem2();
        item.imageUrl = bean.getImageUrl();
        item.id = bean.getId();
        // bean.getOwner() must be non-null, because its username is read directly on the next
        // lines.
        item.ownerJson = new JsonConverter().toJson(bean.getOwner());
        item.takenTime = bean.getTakenTime();
        item.username = bean.getOwner().getUsername();
        // getType() must be non-null, since a switch on a null String throws NullPointerException.
        // Types other than the two cases leave videoUrl unset.
        switch (bean.getType()) {
            case "GraphVideo":
                item.videoUrl = bean.getVideoUrl();
                break;
            case "GraphSidecar":
                item.items = bean.getNoteArray();
                JSONArray array = new JSONArray();
                for (StoryItem storyItem : item.items) {
                    array.put(storyItem.toJson());
                }
                item.videoUrl = array.toString();
                break;
        }
        item.title = bean.getTitle();

        if (isRedirectDownload) {
            // batch download: hand the item to the background executor
            if (executor == null) {
                executor = Executors.newFixedThreadPool(5);
            }
            executor.execute(new InsertSingleDataRunnable(this, item));
        } else {
            // Single mode opens PreviewActivity with a one-item list at position 0.
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("position", 0);
            ArrayList<DownloadItem2> list = new ArrayList<>();
            list.add(item);
            intent.putExtra("previewSelectList", list);
            startActivity(intent);
        }
    }

    /**
     * Opens PreviewActivity for an already-saved post without any network request. The item
     * carries only the media id.
     */
    private void previewCachedPost(CachedMedia cached) {
        DownloadItem2 item = new DownloadItem2();
        item.id = cached.getMediaId();
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("position", 0);
        ArrayList<DownloadItem2> list = new ArrayList<>();
        list.add(item);
        intent.putExtra("previewSelectList", list);
        startActivity(intent);
    }
}
