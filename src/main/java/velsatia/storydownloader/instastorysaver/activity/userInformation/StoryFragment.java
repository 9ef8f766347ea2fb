/*
 * Shows one user's stories in a three-column grid and their highlights in a horizontal row. Both
 * are filled by network requests whose callbacks write into this fragment's package-level lists,
 * views and flags. initViews depends on the views and download-history cache that initData sets
 * up, so initData must run first; initViews then starts both loads when the "user" argument has an
 * id. loadingStories and loadingHighlights block duplicate requests until a callback clears them,
 * and loadCount delays the fallback views until two empty results have come in. EventBus events
 * toggle selection mode, keep per-story download flags current and restart loading, and download
 * batches go to DownloadMediaInserter.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.myview.GridSpacingDecoration;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.UserStoryBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.AsyncFlagCache;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DataLoadedEvent;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.EnabledHolder;
import unnamed.GlobalFlags;
import unnamed.HighlightAdapter;
import unnamed.HistoryDao;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;
import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.ItemRemovedEvent;
import unnamed.JsonConverter;
import unnamed.LoadingStateEvent;
import unnamed.MenuActionEvent;
import unnamed.PreferenceUtil;
import unnamed.SelectModeEvent;
import unnamed.SelectionChangedEvent;
import unnamed.StoryAdapter;
import unnamed.UserEvent;

public class StoryFragment extends BaseFragment {

    /* package */ RecyclerView storyGrid;
    /* package */ StoryAdapter storyAdapter;

    /* package */ RecyclerView highlightList;
    /* package */ HighlightAdapter highlightAdapter;

    /**
     * Its id is placed in both request URLs; set from the "user" argument in initViews, and a
     * blank id can be filled in later by a UserEvent.
     */
    private FavoriteBean user;

    /* package */ LinearLayout downloadLayout;

    /* package */ boolean selectionMode;

    /* package */ TextView emptyText;

    private ApiService apiService;

    private UserInformationActivity userActivity;

    /* package */ RelativeLayout noNetworkLayout;
    /* package */ RelativeLayout progressLayout;

    /* package */ RelativeLayout retryLayout;

    /* package */ boolean loadingStories;
    /* package */ boolean loadingHighlights;

    /**
     * Set only by DataLoadedEvent; when true, showEmptyState shows noNetworkLayout in place of the
     * retry view or the empty text.
     */
    private boolean hasContent;

    /* package */ List<LightCardBean> highlights = new ArrayList<>();
    /* package */ List<UserStoryBean> stories = new ArrayList<>();
    /**
     * Entries are parsed as ints by downloadSelected and used as positions in stories, so each
     * must be a numeric index within that list.
     */
    List<String> selectedIds = new ArrayList<>();

    /**
     * Counts showEmptyState calls and is never reset; only the second and later calls change the
     * fallback views.
     */
    int loadCount = 0;

    /* package */ AsyncFlagCache downloadHistory;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadHistory != null) {
            downloadHistory.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        if (downloadHistory != null) {
            // Marks the finished media's id as downloaded so a later enabled setSelectionMode pass
            // skips it.
            downloadHistory.putResult(event.media.getMediaId(), true);
        }
    }

    /**
     * Builds one DownloadItem2 per selected position and hands the batch to DownloadMediaInserter,
     * then flips selection mode and broadcasts it. With nothing selected it only shows a tip.
     */
    private void downloadSelected() {
        if (selectedIds.size() > 0) {
            activity.showLoadingDialog(progressLayout);
            //  下载多个文件
            List<DownloadItem2> infos = new ArrayList<>();

            for (String id : selectedIds) {
                int stiId = Integer.parseInt(id);
                UserStoryBean storyBean = stories.get(stiId);
                DownloadItem2 info = new DownloadItem2();
                info.id = storyBean.getId();
                info.ownerJson = new JsonConverter().toJson(storyBean.getOwner());
                info.takenTime = storyBean.getTakenTime();
                info.title = storyBean.getTitle();
                // videoUrl is set only for type 2 stories with a non-empty URL; buildDownloadList
                // instead falls back to the image URL.
                if (storyBean.getType() == 2 && !TextUtils.isEmpty(storyBean.getVideoUrl())) {
                    info.videoUrl = storyBean.getVideoUrl();
                }
                info.imageUrl = storyBean.getImageUrl();
                info.username = storyBean.getOwner().getUsername();

                infos.add(info);
            }

            new DownloadMediaInserter(getActivity(), infos);

            // Leaving selection mode hides the download bar and empties the selection; entering it
            // shows the bar and keeps selectedIds as they are.
            if (selectionMode) {
                downloadLayout.setVisibility(View.GONE);
                storyAdapter.setSelectMode(false);
                storyAdapter.notifyDataSetChanged();

                selectedIds.clear();
            } else {
                storyAdapter.setSelectMode(true);
                storyAdapter.notifyDataSetChanged();

                downloadLayout.setVisibility(View.VISIBLE);
            }
            selectionMode = !selectionMode;

            // Posted after the flip, so subscribers receive the new mode.
            EventBus.getDefault().post(new SelectModeEvent(1, selectionMode));

            activity.dismissLoadingDialog(progressLayout);
            ToastUtil.showSuccessToast(getContext(), getString(R.string.download_toast) + "...");
            InterstitialHelper.getInstance().show(getActivity());
        } else {
            //  未选中任何文件
            ToastUtil.showErrorToast(getContext(), getString(R.string.select_tip));
        }
    }

    /* package */ void loadHighlights() {
        // A call made while a request is pending returns before showing the progress view again;
        // the callback clears the flag.
        if (loadingHighlights) {
            return;
        }

        loadingHighlights = true;

        showLoadingDialog(progressLayout);

        AnalyticsLogger.logNamedEvent(activity, "获取用户HIGHLIGHT数据", "请求开始");

        // user must already be set, since its id is inserted into the JSON variables of the query
        // URL.
        String url = "https://www.instagram.com/graphql/query/?query_hash=d4d88dc1500312af6f937f7b804c68c3&variables={\"user_id\":\"" + user.getUserId() + "\",\"include_chaining\":true,\"include_reel\":true,\"include_suggested_users\":true,\"include_logged_out_extras\":false,\"include_highlight_reels\":true,\"include_live_status\":true}";

        Call<String> call = apiService.fetchHighlights(url);
        // The callback runs later and fills highlights and the views through this fragment.
        call.enqueue(new HighlightResponseCallback(this));
    }

    /* package */ void loadStories() {
        // Same guard as loadHighlights, cleared by StoryResponseCallback.
        if (loadingStories) {
            return;
        }

        loadingStories = true;

        showLoadingDialog(progressLayout);

        AnalyticsLogger.logNamedEvent(activity, "获取用户STORY数据", "请求开始");

        // The user id is the only entry in reel_ids, and StoryResponseCallback reads only the
        // first reels_media entry.
        String url = "https://www.instagram.com/graphql/query/?query_hash=f455598773da838d763d2ebad0eb658b&variables={\"reel_ids\":[\"" + user.getUserId() + "\"],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[],\"precomposed_overlay\":false}";

        Call<String> call = apiService.fetchStories(url);
        call.enqueue(new StoryResponseCallback(this));
    }

    @Override
    public void initViews() {
        LinearLayoutManager layoutManager = new NonScrollingLayoutManager(this, getActivity(), LinearLayoutManager.HORIZONTAL, false);
        highlightList.setLayoutManager(layoutManager);

        // HighlightAdapter gets the highlights list that HighlightResponseCallback refills before
        // it calls notifyDataSetChanged.
        highlightAdapter = new HighlightAdapter(getContext(), highlights);

        highlightList.setAdapter(highlightAdapter);

        highlightAdapter.setOnItemClickListener(bean -> {
            // Returns early when ClickLimiter reports a fast click, so no activity starts for that
            // tap.
            if (ClickLimiter.getInstance().isFastClick()) {
                return;
            }
            Intent intent = new Intent(getActivity(), StoryHighlightActivity.class);
            // The tapped bean carries the current user as JSON to StoryHighlightActivity under the
            // "StoryHighlight" extra.
            bean.setUser(new JsonConverter().toJson(user));
            intent.putExtra("StoryHighlight", bean);
            startActivity(intent);
        });

        layoutManager = new GridLayoutManager(getActivity(), 3);
        storyGrid.setLayoutManager(layoutManager);

        // downloadHistory is passed in here, so it must already exist from initData.
        storyAdapter = new StoryAdapter(getActivity(), stories, MediaUtils.getScreenWidth(getActivity()), downloadHistory);
        storyGrid.setAdapter(storyAdapter);

        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider<>();
        // Glide preloads images for up to 30 items ahead of the scroll position, with sizes from
        // the provider that the adapter also receives.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(this, storyAdapter, sizeProvider, 30);
        storyGrid.addOnScrollListener(preloader);
        storyAdapter.setPreloadSizeProvider(sizeProvider);

        // nightMode is read from the "story_saver_config" preferences with a default of false, and
        // it picks the colour of the grid spacing.
        boolean isNightMode = (boolean) PreferenceUtil.get(getContext(), "story_saver_config", "nightMode", false);
        int tran = isNightMode ? R.color.color_20ffffff : R.color.gray;

        GridSpacingDecoration.Builder builder = new GridSpacingDecoration.Builder(getActivity());
        builder.setHorizontalSpacing(R.dimen.card_margin);
        builder.setVerticalSpacing(R.dimen.card_margin);
        builder.setColorResource(tran);
        builder.setShowLastLine(false);
        GridSpacingDecoration spacingDecoration = builder.build();
        storyGrid.addItemDecoration(spacingDecoration);

        storyAdapter.setOnItemListener(new StoryGridListener(this));

        // Both loads start only with a "user" argument whose id is not blank; otherwise the
        // UserEvent handler starts them once an id arrives.
        if (getArguments() != null) {
            user = (FavoriteBean) getArguments().getSerializable("user");
            if (MediaUtils.isNotBlank(user.getUserId())) {
                loadHighlights();
                loadStories();
            }
        }
    }

    /**
     * Called from EnabledHolder events and does nothing while stories is empty. When enabled, it
     * queues every story not yet flagged in downloadHistory and leaves selection mode. When not
     * enabled, it enters selection mode.
     */
    private void setSelectionMode(EnabledHolder holder) {
        if (stories.size() == 0) {
            return;
        }

        if (holder.getEnabled()) {
            List<DownloadItem2> infos = new ArrayList<>();

            for (int i = 0; i < stories.size(); i++) {
                UserStoryBean storyBean = stories.get(i);
                // With a null downloadHistory no story is queued, so the already-downloaded branch
                // below runs.
                if (downloadHistory != null && !downloadHistory.getResult(storyBean.getId())) {
                    DownloadItem2 info = new DownloadItem2();
                    info.id = storyBean.getId();
                    info.ownerJson = new JsonConverter().toJson(storyBean.getOwner());
                    info.takenTime = storyBean.getTakenTime();
                    info.title = storyBean.getTitle();
                    // Unlike downloadSelected, videoUrl is copied for every type 2 story, even
                    // when it is empty.
                    if (storyBean.getType() == 2) {
                        info.videoUrl = storyBean.getVideoUrl();
                    }
                    info.imageUrl = storyBean.getImageUrl();
                    info.username = storyBean.getOwner().getUsername();

                    infos.add(info);
                }
            }

            if (infos.size() > 0) {
                new DownloadMediaInserter(getActivity(), infos);
                ToastUtil.showSuccessToast(getContext(), getString(R.string.download_toast) + "...");
                InterstitialHelper.getInstance().show(getActivity());
            } else {
                // When nothing is queued, for example 3 stories that are all flagged, it posts a
                // HistoryDownloadEvent built from the history record of the first story.
                EventBus.getDefault().post(new HistoryDownloadEvent(MediaUtils.buildFileInfo(getActivity(), HistoryDao.getInstance().findByRawUrl(getActivity(), stories.get(0).getId()))));
                ToastUtil.showSuccessToast(getContext(), getString(R.string.download_complete));
            }

            // Either outcome leaves selection mode, empties the selection and broadcasts false.
            downloadLayout.setVisibility(View.GONE);
            storyAdapter.setSelectMode(false);
            storyAdapter.notifyDataSetChanged();

            selectedIds.clear();

            selectionMode = false;
            EventBus.getDefault().post(new SelectModeEvent(1, selectionMode));
        } else {
            storyAdapter.setSelectMode(true);
            storyAdapter.notifyDataSetChanged();

            downloadLayout.setVisibility(View.VISIBLE);

            selectionMode = true;
            EventBus.getDefault().post(new SelectModeEvent(1, selectionMode));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRemovedEvent event) {
        if (downloadHistory != null) {
            // Clears the flag for the removed item's key so the next enabled setSelectionMode pass
            // queues that story again.
            downloadHistory.putResult(event.item.getKey(), false);
        }
    }

    @Override
    public void initData() {
        // Created before initViews, which hands it to StoryAdapter; onDestroy clears it.
        downloadHistory = new AsyncFlagCache();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        progressLayout = (RelativeLayout) findViewFromLayout(R.id.progressLayout);

        noNetworkLayout = (RelativeLayout) findViewFromLayout(R.id.noNetworkLayout);

        // showEmptyState calls selectTab through this reference, so the host must be a
        // UserInformationActivity.
        userActivity = (UserInformationActivity) getActivity();

        // Takes the complete URLs built in loadHighlights and loadStories.
        apiService = ApiFactory.createInstagramRetryApi(activity);

        storyGrid = (RecyclerView) findViewFromLayout(R.id.storyGrid);
        highlightList = (RecyclerView) findViewFromLayout(R.id.highlightList);

        downloadLayout = (LinearLayout) findViewFromLayout(R.id.downloadLayout);

        emptyText = (TextView) findViewFromLayout(R.id.emptyText);

        downloadLayout.setOnClickListener(v -> {
            AnalyticsLogger.logNamedEvent(activity, "user_download_click", "story");
            // downloadSelected runs here only when requestPermission returns true; otherwise only
            // the passed lambda can run it, and GlobalFlags.downloadClicked is not set on that
            // path.
            if (PermissionHelper.requestPermission(activity, () -> downloadSelected())) {
                downloadSelected();
                GlobalFlags.downloadClicked = true;
            }
        });

        retryLayout = (RelativeLayout) findViewFromLayout(R.id.retryLayout);

        // ResetClickListener gets this fragment.
        retryLayout.setOnClickListener(new ResetClickListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataLoadedEvent event) {
        hasContent = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnabledHolder event) {
        // Same pattern as the download button: it runs now when requestPermission returns true,
        // otherwise only through the lambda.
        if (PermissionHelper.requestPermission(activity, () -> setSelectionMode(event))) {
            setSelectionMode(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectionChangedEvent event) {
        // Only type 1 resets selection mode, and unlike the other exits it posts no
        // SelectModeEvent.
        if (event.getType() == 1) {
            downloadLayout.setVisibility(View.GONE);
            storyAdapter.setSelectMode(false);
            storyAdapter.notifyDataSetChanged();

            selectedIds.clear();

            selectionMode = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        // A user opened without an id takes the event's id, and both lists load.
        if (!MediaUtils.isNotBlank(user.getUserId())) {
            user.setUserId(event.getUser().getUserId());
            loadHighlights();
            loadStories();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuActionEvent event) {
        // Selecting this tab re-requests only while the retry view is showing.
        if (event.action == MenuActionEvent.STORY && retryLayout.getVisibility() == View.VISIBLE) {
            loadHighlights();
            loadStories();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_story;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingStateEvent event) {
        // State 1 shows the progress layout, state 2 hides it, and any other value is ignored.
        switch (event.state) {
            case 1: {
                showLoadingDialog(progressLayout);
                break;
            }
            case 2: {
                dismissLoadingDialog(progressLayout);
                break;
            }
        }
    }

    /* package */ void showEmptyState(RecyclerView list, boolean onError) {
        // Both callbacks call this on every non-success path. It refreshes both adapters and hides
        // the given list, then counts the call. Example: highlights fail first (loadCount 1), so
        // only the row is hidden. Stories then come back empty (loadCount 2), so tab 0 is selected
        // and the empty text or no-network view appears. If highlights succeed, loadCount stays at
        // 1 after a story failure and no fallback view shows.
        highlightAdapter.notifyDataSetChanged();
        storyAdapter.notifyDataSetChanged();

        list.setVisibility(View.GONE);

        ++loadCount;
        if (loadCount > 1) {
            userActivity.selectTab(0);
            // On error the empty text is hidden and either noNetworkLayout (when hasContent) or
            // the retry view is shown; the retry view is what lets the MenuActionEvent handler
            // reload.
            if (onError) {
                emptyText.setVisibility(View.GONE);
                if (hasContent) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                } else {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty result shows noNetworkLayout when hasContent, otherwise the empty text,
                // and always hides the retry view.
                if (hasContent) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                retryLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getPageName() {
        return "StoryFragment";
    }

    /**
     * Returns a one-item list for a single story. For a type 2 story with an empty videoUrl, the
     * image URL fills videoUrl. The story's owner must be non-null because the username is read
     * from it.
     */
    public static ArrayList<DownloadItem2> buildDownloadList(UserStoryBean storyBean) {
        DownloadItem2 downloadInfo = new DownloadItem2();
        downloadInfo.id = storyBean.getId();
        downloadInfo.ownerJson = new JsonConverter().toJson(storyBean.getOwner());
        downloadInfo.takenTime = storyBean.getTakenTime();
        downloadInfo.title = storyBean.getTitle();
        if (storyBean.getType() == 2) {
            if (TextUtils.isEmpty(storyBean.getVideoUrl())) {
                downloadInfo.videoUrl = storyBean.getImageUrl();
            } else {
                downloadInfo.videoUrl = storyBean.getVideoUrl();
            }
        }
        downloadInfo.imageUrl = storyBean.getImageUrl();
        downloadInfo.username = storyBean.getOwner().getUsername();

        ArrayList<DownloadItem2> downloadList = new ArrayList<>();
        downloadList.add(downloadInfo);

        return downloadList;
    }
}
