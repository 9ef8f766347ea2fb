/*
 * Shows the signed-in account's feed as a pull-to-refresh list and carries out actions on its
 * posts. initViews first replays the feed saved in preferences for the account, then loadFeed
 * requests a fresh first page. That page arrives as a NamedFlag event and refreshFeed replaces the
 * shared posts list, while loadMoreFeed pages onward from endCursor and appendFeed adds to the
 * same list. The adapter holds that list itself, so every change is made in place, and
 * insertAdPosts lays AD_FEED rows among the posts. Post actions go through handlePostAction, which
 * either uses a stored download record at once or starts a download and parks it in pendingBean
 * until a DownloadEvent reports it stored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zj.lib.zoe.ZoeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.bean.FeedFirstBean;
import velsatia.storydownloader.instastorysaver.bean.SidecarBean;
import velsatia.storydownloader.instastorysaver.bean.Variables;
import velsatia.storydownloader.instastorysaver.myview.MyRefreshLayout;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.Account;
import unnamed.AdManager;
import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DownloadEvent;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.DownloadAnimEvent;
import unnamed.HistoryDao;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;
import unnamed.JsonConverter;
import unnamed.NamedFlag;
import unnamed.PostFeedAdapter;
import unnamed.PrefsHelper;
import unnamed.RefreshUserInfoEvent;
import unnamed.StoryItem;

public class FeedFragment extends BaseFragment {
    private RecyclerView recyclerView;
    MyRefreshLayout refreshLayout;
    RelativeLayout contentLayout;
    private PostFeedAdapter adapter;
    /**
     * Cursor taken from the last page's page info and sent with loadMoreFeed's next-page request;
     * refreshFeed resets it to empty when the feed comes back with no edges.
     */
    private String endCursor = "";
    private Account account;
    /**
     * The adapter receives this same list, so it is cleared and filled in place and never
     * reassigned; it mixes real posts with AD_FEED placeholder rows.
     */
    private List<PostInfoBean> posts = new ArrayList<>();
    private final int loadMode = 1;
    private ApiService apiService;
    /**
     * Message 1 is sent to this handler after posts changes: from the refresh event, from
     * refreshFeed and appendFeed, and from the cached feed in initViews.
     */
    private Handler handler = new LoadHandler(this);
    /**
     * Download started by a repost or share action that had no stored record yet; it is set while
     * the loading dialog waits and cleared when the share runs or the download fails.
     */
    private DownloadItem2 pendingBean;
    /**
     * Index into a multi-item record's items, used when the waiting repost completes; each end of
     * the wait resets it to 0.
     */
    private int pendingItemIndex;
    /**
     * Chooses how the waiting download is completed: true shares the record through
     * shareHistoryItem, false reposts a file through shareToInstagram.
     */
    private boolean pendingSave;
    /**
     * Passed unchanged into each DownloadAnimEvent posted when a new download starts.
     */
    int requestOffset = 0;
    int requestLimit = 0;

    /**
     * Stops every video player and drops the EventBus subscription, so no event reaches a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only an event of type 3 (the follows tab's pull) triggers a redraw. Other values are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshUserInfoEvent event) {
        if (event.type == 3) {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_feed;
    }

    /**
     * Ties EventBus delivery to visibility: a hidden fragment stops getting feed, download and
     * refresh events, and showing it again subscribes it anew. The isRegistered guards matter
     * because greenrobot EventBus throws when a subscriber that is already registered registers
     * again, and initViews registers too.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {
            Log.e("FeedFragment", "web");
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected String getPageName() {
        return "FeedFragment";
    }

    @Override
    public void onResume() {
        // Hands the host activity back to the AdManager each time the fragment resumes.
        super.onResume();
        AdManager.getInstance().resumeActivity(activity);
    }


    /**
     * Requests the page after endCursor and hands the response to FeedPageCallback, which holds
     * this fragment. Unlike loadFeed it opens no loading dialog.
     */
    final void loadMoreFeed() {
        String url = "";
        // The current endCursor is the only value here taken from fragment state; the other
        // arguments are fixed.
        Variables variables = new Variables(12, endCursor, 4, 3, false, false, new ArrayList<>());
        try {
            // The URL template comes from the Story asset read through ZoeUtils; if reading or
            // parsing fails, the exception is swallowed, url stays empty and the request is still
            // sent.
            JSONObject json=new JSONObject(ZoeUtils.a(getContext().getAssets(),"Story"));
             url = json.optString("FeedNext","");
        } catch (Exception e) {
        }

        AnalyticsLogger.logNamedEvent(activity, "获取用户FEED分页数据", "请求开始");
        // Both placeholders are filled: {query_hash} from RemoteConfig and {variables} with the
        // Variables object written as JSON.
        apiService.fetchFeedPage(url.replace("{query_hash}", RemoteConfig.getFeedHash(activity)).replace("{variables}", new JsonConverter().toJson(variables))).enqueue(new FeedPageCallback(this));
    }

    /**
     * The loading dialog shown here is dismissed in refreshFeed, in appendFeed, or in the
     * NamedFlag handler when it gets a blank or unusable payload.
     */
    final void loadFeed() {
        String url = "";
        activity.showLoadingDialog(contentLayout);
        try {
            JSONObject json=new JSONObject(ZoeUtils.a(getContext().getAssets(),"Story"));
            url = json.optString("Feed","");
        } catch (Exception e) {
        }
        AnalyticsLogger.logNamedEvent(activity, "获取用户FEED数据", "请求开始");
        // Only {query_hash} is replaced here; no variables are inserted, so no cursor is sent for
        // the first page.
        apiService.fetchFeed(url.replace("{query_hash}", RemoteConfig.getFeedHash(activity))).enqueue(new UserFeedCallback(this));
    }

    /**
     * Lays out the ad rows in posts, then notifies the adapter; the early returns for disabled ads
     * or an empty list also notify. It returns without notifying when the fragment has no activity
     * or posts or adapter is null.
     */
    final void insertAdPosts() {
        if (getActivity() == null || posts == null || adapter == null) return;
        if (!AdManager.getInstance().isEnabled()) {
            adapter.notifyDataSetChanged();
            return;
        }

        // Strips every AD_FEED row first. After a removal, index is set to -1, so the loop's
        // increment restarts the scan at 0 and the shifted rows are not skipped. This keeps a
        // repeated call from stacking new ads on those already placed.
        for (int index = 0; index < posts.size(); index++) {
            PostInfoBean item = posts.get(index);
            if (index < 0) continue;
            if ("AD_FEED".equals(item.getType())) {
                posts.remove(index);
                index = -1;
            }
        }

        // count is the number of real posts. It stays fixed while ads are inserted below, so the
        // loop bounds refer to the list before insertion.
        int count = posts.size();
        if (count <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }

        // With one post the ad goes after it; with two to six posts a single ad goes at index 1,
        // right after the first post.
        if (count <= 1) {
            PostInfoBean adBean = new PostInfoBean();
            adBean.setType("AD_FEED");
            posts.add(adBean);
        } else if (count < 7) {
            PostInfoBean adBean = new PostInfoBean();
            adBean.setType("AD_FEED");
            posts.add(1, adBean);
        } else {
            PostInfoBean adBean = new PostInfoBean();
            adBean.setType("AD_FEED");
            posts.add(1, adBean);
            int added = 1;
            // added shifts each insertion index by the ads already placed. Example with count 14:
            // the first ad sits at 1, i = 7 inserts at 8 (after the seventh post) and i = 13
            // inserts at 15 (after the thirteenth), so ads follow posts 1, 7 and 13.
            for (int i = 0; i < count; i++) {
                if (i > 1 && (i - 1) % 6 == 0) {
                    PostInfoBean ad = new PostInfoBean();
                    ad.setType("AD_FEED");
                    posts.add(i + added, ad);
                    added++;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Stores posts as JSON under the account id, the same key initViews reads back on the next
     * start; any AD_FEED rows present at that moment are stored along with the posts.
     */
    private void savePosts() {
        if (getActivity() == null) return;
        String jsonStr = new JsonConverter().toJson(posts);
        PrefsHelper.getInstance().putConfig(getContext(), account.getId(), jsonStr);
    }

    /**
     * Subscribes to EventBus, binds the ad manager, builds the JSON API and the adapter over the
     * shared posts list, and hooks the refresh layout's pull and load-more callbacks. It reads
     * recyclerView, refreshLayout and account, which initData assigns.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdManager.getInstance().bindActivity(activity);
        // This one ApiService instance serves both loadFeed and loadMoreFeed.
        apiService = ApiFactory.createInstagramJsonApi(activity);
        adapter = new PostFeedAdapter(this, getActivity(), posts, MediaUtils.getScreenWidth(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        PostSizeProvider sizeProvider = new PostSizeProvider();
        // Glide preloads images for up to 30 items ahead of the scroll, sized by PostSizeProvider.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(this, adapter, sizeProvider, 30);
        recyclerView.addOnScrollListener(preloader);
        adapter.setLabelClickListener(new HashtagClickListener(this));
        adapter.setActionListener(new PostActionListener(this));
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
        refreshLayout.setOnRefreshListener(new RefreshDoneListener(this));
        // Show the cached feed first, then request a fresh one
        String feedStr = account == null ? "" : (String) PrefsHelper.getInstance().getConfig(getContext(), account.getId(), "");
        // With no account the lookup is skipped and feedStr is empty, so no cached rows are shown;
        // loadFeed still runs.
        if (!TextUtils.isEmpty(feedStr)) {
            JsonConverter converter = new JsonConverter();
            // Only PostListCallback's getType is used here, giving the generic list type the
            // converter needs to build PostInfoBean items.
            List<PostInfoBean> items = converter.fromJson(feedStr, new PostListCallback(this).getType());
            posts.addAll(items);
            handler.sendEmptyMessage(1);
        }
        loadFeed();
    }

    /**
     * Receives the first feed page as a JSON string in the event's name. A body that parses and
     * has a user goes through refreshFeed and is then saved. A body without a user, or any
     * exception thrown while parsing, refreshing or saving, shows the network error and closes
     * both the refresh header and the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedFlag namedFlag) {
        if (MediaUtils.isNotBlank(namedFlag.getName())) {
            try {
                JsonConverter converter = new JsonConverter();
                FeedFirstBean bean = converter.fromJson(namedFlag.getName(), FeedFirstBean.class);
                if (bean != null && bean.getUser() != null) {
                    refreshFeed(bean.getUser());
                    savePosts();
                } else {
                    ToastUtil.showErrorToast(getContext(), getString(R.string.error_network));
                    refreshLayout.finishRefresh();
                    activity.dismissLoadingDialog(contentLayout);
                }
            } catch (Exception e) {
                ToastUtil.showErrorToast(getContext(), getString(R.string.error_network));
                refreshLayout.finishRefresh();
                activity.dismissLoadingDialog(contentLayout);
            }
        } else {
            // A blank name only closes the loading dialog; the pull-to-refresh header is not
            // finished on this path.
            activity.dismissLoadingDialog(contentLayout);
        }
    }

    /**
     * Binds the views, configures the refresh layout and reads the signed-in account. A finish
     * duration of 0 means the header and footer show their finished state for no time once
     * finishRefresh or finishLoadMore is called.
     */
    @Override
    public void initData() {
        contentLayout = (RelativeLayout) findViewFromLayout(R.id.content_layout);
        ClassicsHeader header = (ClassicsHeader) findViewFromLayout(R.id.classicsHeader);
        ClassicsFooter footer = (ClassicsFooter) findViewFromLayout(R.id.classicsFooter);
        header.setFinishDuration(0);
        footer.setFinishDuration(0);
        refreshLayout = (MyRefreshLayout) findViewFromLayout(R.id.refreshlayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setRefreshHeader(header);
        recyclerView = (RecyclerView) findViewFromLayout(R.id.recyclerview);
        refreshLayout.setEnableAutoLoadMore(true);
        // Load more can fire even when the rows do not fill the screen, so a short first page can
        // still page onward.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        account = PrefsHelper.getInstance().getUser(getContext());
        // A missing account only shows a login error here; initViews then finds no cached feed to
        // show.
        if (account == null) {
            ToastUtil.showErrorToast(getContext(), getString(R.string.error_login));
        }
        InterstitialHelper.getInstance().preload(getActivity());
    }

    /**
     * Replaces posts with the first feed page. It needs the timeline, its page info and its edges;
     * if any is missing, it shows the network error and ends the refresh. The loading dialog is
     * closed on every path, either before an early return or at the end.
     */
    private void refreshFeed(FeedFirstBean.UserBean userBean) {
        if(userBean!=null&&userBean.getEdge_web_feed_timeline()!=null&&userBean.getEdge_web_feed_timeline().getPage_info()!=null&&userBean.getEdge_web_feed_timeline().getEdges()!=null){
            List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX> edgesBeans =
                    userBean.getEdge_web_feed_timeline().getEdges();
            // A response for a user other than the signed-in account is dropped whole, after the
            // refresh indicator and loading dialog are closed.
            if (! userBean.getUsername().equals(account.getUsername())) {
                refreshLayout.finishRefresh();
                activity.dismissLoadingDialog(contentLayout);
                return;
            }
            refreshLayout.finishRefresh();
            // An empty page hides the list, clears posts and the cursor, and marks no more data so
            // that load more stops.
            if (edgesBeans.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                posts.clear();
                endCursor = "";
                handler.sendEmptyMessage(1);
                activity.dismissLoadingDialog(contentLayout);
                refreshLayout.setNoMoreData(true);
                return;
            }
            //Check has_next_page
            if (!userBean.getEdge_web_feed_timeline().getPage_info().isHas_next_page()) {
                refreshLayout.setNoMoreData(true);
            }
            recyclerView.setVisibility(View.VISIBLE);
            // posts is cleared before the loop, so the duplicate check in hasPost only compares
            // posts within this response.
            posts.clear();
            endCursor = userBean.getEdge_web_feed_timeline().getPage_info().getEnd_cursor();
            //Check Type
            for (FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX o : edgesBeans) {
                // Only GraphSidecar, GraphVideo and GraphImage nodes become rows, and a node whose
                // id is already in posts is skipped, so a repeated id keeps its first occurrence.
                if (!hasPost(o.getNode().getId())&&(o.getNode().get__typename().equals("GraphSidecar")||o.getNode().get__typename().equals("GraphVideo")||o.getNode().get__typename().equals("GraphImage")) ) {
                    posts.add(toPostInfo(o.getNode()));
                }
            }
                handler.sendEmptyMessage(1);
        }else{
            ToastUtil.showErrorToast(getContext(), getString(R.string.error_network));
            refreshLayout.finishRefresh();
        }

        // Reached after both a filled page and the missing-data error, so the dialog opened by
        // loadFeed closes either way.
        activity.dismissLoadingDialog(contentLayout);
    }

    /**
     * Finishes or abandons the repost or share parked in pendingBean. A failure event (state -1)
     * ends the wait; an event with status 5 looks up the stored record and, once it exists, closes
     * the dialog and completes the action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        if (event.state == -1) {
            Throwable err = event.error;
            // Only a failure whose message contains this exact text gets the size toast; other
            // failures just end the wait.
            if (err != null && err.getMessage() != null && err.getMessage().contains("The file is too large to store")) {
                ToastUtil.showErrorToast(getContext(), getString(R.string.error_file_large));
            }
            // A failed download ends the repost or share that waits for it.
            if (pendingBean != null) {
                activity.dismissLoadingDialog(contentLayout);
                pendingBean = null;
                pendingItemIndex = 0;
            }
        }
        // If the media is not in the database yet, pendingBean stays set and the next event whose
        // status is 5 tries again.
        if (event.status == 5 && pendingBean != null) {
            CachedMedia cachedMedia = DbManager.getInstance().getRecord(getActivity(), pendingBean.id);
            if (cachedMedia != null) {
                activity.dismissLoadingDialog(contentLayout);
                DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), cachedMedia);
                // pendingSave true shares the whole record; false reposts one file, chosen below
                // by the record type.
                if (pendingSave) {
                    MediaShareUtils.shareHistoryItem(getActivity(), fileInfo);
                } else {
                    int mediaType = fileInfo.getType();
                    // A type 8 record keeps its files in items, so the child at pendingItemIndex
                    // is reposted, using its video path when it is a video and its image path
                    // otherwise.
                    if (mediaType == 8) {
                        StoryItem story = fileInfo.items.get(pendingItemIndex);
                        File file = new File(story.isVideo() ? story.resolveVideoPath(getActivity()) : story.resolveImagePath(getActivity()));
                        MediaShareUtils.shareToInstagram(getActivity(), file.getAbsolutePath(), story.isVideo(), fileInfo.getCaption());
                    } else {
                        // Other types repost the record's single file path, flagged as video when
                        // the type is 1 or 2.
                        MediaShareUtils.shareToInstagram(getActivity(), fileInfo.getFilePath(), fileInfo.getType() == 1 || fileInfo.getType() == 2, fileInfo.getCaption());
                    }
                }
                pendingBean = null;
                pendingItemIndex = 0;
            }
        }
    }

    /**
     * Requests the profile JSON for userName through the retrying API after showing the loading
     * dialog; UserInfoCallback receives the response.
     */
    void fetchUserPage(String userName) {
        String url = "https://www.instagram.com/" + userName + "/?__a=1";
        showLoadingDialog(contentLayout);
        ApiFactory.createInstagramRetryApi(getContext()).fetchUserJson(url).enqueue(new UserInfoCallback(this));
    }

    /**
     * Runs a post action: 1 downloads, 2 reposts through shareToInstagram, 3 shares through
     * shareHistoryItem. When DbManager already holds a record for the post id, the action uses it
     * at once without any permission request.
     */
    final void handlePostAction(PostInfoBean post, int action) {
        CachedMedia cachedMedia = DbManager.getInstance().getRecord(getActivity(), post.getId());
        if (cachedMedia != null) {
            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), cachedMedia);
            switch (action) {
                case 1:
                    ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_again));
                    // This re-download path posts the history event without the downloaded-file
                    // check used in the uncached branch.
                    EventBus.getDefault().post(new HistoryDownloadEvent(MediaUtils.buildFileInfo(getActivity(), cachedMedia)));
                    break;
                case 2:
                    // For a type 8 record, the first child is reposted; pendingItemIndex plays no
                    // part on this path.
                    int mediaType = fileInfo.getType();
                    if (mediaType == 8) {
                        StoryItem story = fileInfo.items.get(0);
                        File file = new File(story.isVideo() ? story.resolveVideoPath(getContext()) : story.resolveImagePath(getContext()));
                        MediaShareUtils.shareToInstagram(getContext(), file.getAbsolutePath(), story.isVideo(), fileInfo.getCaption());
                    } else {
                        MediaShareUtils.shareToInstagram(getContext(), fileInfo.getFilePath(), fileInfo.getType() == 1 || fileInfo.getType() == 2, fileInfo.getCaption());
                    }
                    break;
                case 3:
                    MediaShareUtils.shareHistoryItem(getActivity(), fileInfo);
                    break;
            }
        } else {
            DownloadItem2 downloadBean = toDownloadBean(post);
            switch (action) {
                case 1:
                    if (PermissionHelper.requestPermission(getActivity(), () -> {
                        CachedMedia existing = HistoryDao.getInstance().findByRawUrl(getActivity(), post.getId());
                        if (existing != null) {
                            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), existing);
                            // While the files are not all on the device, no event is posted and
                            // only the download-full message is shown.
                            if (MediaUtils.isDownloaded(getContext(), existing)) {
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_again));
                                EventBus.getDefault().post(new HistoryDownloadEvent(fileInfo));
                            } else {
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.error_download_full));
                            }
                        } else {
                            // A new download: the bean is handed to a new DownloadMediaInserter,
                            // the interstitial is preloaded, and a DownloadAnimEvent carries
                            // requestOffset and requestLimit.
                            new DownloadMediaInserter(getActivity(), downloadBean);
                            ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_success) + "...");
                            InterstitialHelper.getInstance().preload((Context) getActivity());
                            EventBus.getDefault().post(new DownloadAnimEvent(requestOffset, requestLimit));
                        }
                    })) {
                        CachedMedia existing = HistoryDao.getInstance().findByRawUrl(getActivity(), post.getId());
                        if (existing != null) {
                            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), existing);
                            if (MediaUtils.isDownloaded(getContext(), existing)) {
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_again));
                                EventBus.getDefault().post(new HistoryDownloadEvent(fileInfo));
                            } else {
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.error_download_full));
                            }
                        } else {
                            new DownloadMediaInserter(getActivity(), downloadBean);
                            ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_success) + "...");
                            InterstitialHelper.getInstance().preload((Context) getActivity());
                            EventBus.getDefault().post(new DownloadAnimEvent(requestOffset, requestLimit));
                        }
                    }
                    break;
                case 2:
                    // Repost without a stored record: if one has appeared by now, it is reposted
                    // at once. Otherwise a download is started and parked in pendingBean with
                    // pendingSave false, so the status 5 DownloadEvent finishes the repost.
                    if (PermissionHelper.requestPermission(getActivity(), () -> {
                        CachedMedia existing = DbManager.getInstance().getRecord(getActivity(), downloadBean.id);
                        if (existing != null) {
                            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), existing);
                            int mediaType = fileInfo.getType();
                            if (mediaType == 8) {
                                StoryItem story = fileInfo.items.get(0);
                                File file = new File(story.isVideo() ? story.resolveVideoPath(getContext()) : story.resolveImagePath(getContext()));
                                MediaShareUtils.shareToInstagram(getContext(), file.getAbsolutePath(), story.isVideo(), fileInfo.getCaption());
                            } else {
                                MediaShareUtils.shareToInstagram(getContext(), fileInfo.getFilePath(), fileInfo.getType() == 1 || fileInfo.getType() == 2, fileInfo.getCaption());
                            }
                        } else {
                            // When getRecord gives null but hasRecord reports an entry, nothing is
                            // started and no dialog is shown.
                            if (!DbManager.getInstance().hasRecord(getActivity(), downloadBean.id)) {
                                new DownloadMediaInserter(getActivity(), downloadBean);
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_success) + "...");
                                pendingBean = downloadBean;
                                pendingSave = false;
                                activity.showLoadingDialog(contentLayout);
                            }
                        }
                    })) {
                        CachedMedia existing = DbManager.getInstance().getRecord(getActivity(), downloadBean.id);
                        if (existing != null) {
                            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), existing);
                            int mediaType = fileInfo.getType();
                            if (mediaType == 8) {
                                StoryItem story = fileInfo.items.get(0);
                                File file = new File(story.isVideo() ? story.resolveVideoPath(getContext()) : story.resolveImagePath(getContext()));
                                MediaShareUtils.shareToInstagram(getContext(), file.getAbsolutePath(), story.isVideo(), fileInfo.getCaption());
                            } else {
                                MediaShareUtils.shareToInstagram(getContext(), fileInfo.getFilePath(), fileInfo.getType() == 1 || fileInfo.getType() == 2, fileInfo.getCaption());
                            }
                        } else {
                            if (!DbManager.getInstance().hasRecord(getActivity(), downloadBean.id)) {
                                new DownloadMediaInserter(getActivity(), downloadBean);
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_success) + "...");
                                pendingBean = downloadBean;
                                pendingSave = false;
                                activity.showLoadingDialog(contentLayout);
                            }
                        }
                    }
                    break;
                case 3:
                    // Share without a stored record follows the repost path, but it parks the
                    // download with pendingSave true, so the later DownloadEvent calls
                    // shareHistoryItem.
                    if (PermissionHelper.requestPermission(getActivity(), () -> {
                        CachedMedia existing = DbManager.getInstance().getRecord(getActivity(), downloadBean.id);
                        if (existing != null) {
                            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), existing);
                            MediaShareUtils.shareHistoryItem(getActivity(), fileInfo);
                        } else {
                            if (!DbManager.getInstance().hasRecord(getActivity(), downloadBean.id)) {
                                new DownloadMediaInserter(getActivity(), downloadBean);
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_success) + "...");
                                pendingBean = downloadBean;
                                pendingSave = true;
                                activity.showLoadingDialog(contentLayout);
                            }
                        }
                    })) {
                        CachedMedia existing = DbManager.getInstance().getRecord(getActivity(), downloadBean.id);
                        if (existing != null) {
                            DownloadItem fileInfo = MediaUtils.buildFileInfo(getActivity(), existing);
                            MediaShareUtils.shareHistoryItem(getActivity(), fileInfo);
                        } else {
                            if (!DbManager.getInstance().hasRecord(getActivity(), downloadBean.id)) {
                                new DownloadMediaInserter(getActivity(), downloadBean);
                                ToastUtil.showSuccessToast(getActivity(), getString(R.string.text_downloaded_success) + "...");
                                pendingBean = downloadBean;
                                pendingSave = true;
                                activity.showLoadingDialog(contentLayout);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Looks for id among real posts only: AD_FEED rows are skipped before their id is read. An
     * empty list returns false at once.
     */
    private boolean hasPost(String id) {
        if (posts.size() == 0) return false;
        for (PostInfoBean item : posts) {
            if("AD_FEED".equals(item.getType())) continue;
            if (item.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the DownloadItem2 handed to DownloadMediaInserter. Its id is the post id, which the
     * DbManager lookups and the pending share in the DownloadEvent handler match on.
     */
    private DownloadItem2 toDownloadBean(PostInfoBean post) {
        DownloadItem2 downloadBean = new DownloadItem2();
        downloadBean.imageUrl = post.getImageUrl();
        downloadBean.id = post.getId();
        // The owner is stored as JSON and its username copied out, so post.getOwner() must not be
        // null here.
        downloadBean.ownerJson = new JsonConverter().toJson(post.getOwner());
        downloadBean.takenTime = post.getTakenTime();
        downloadBean.username = post.getOwner().getUsername();
        // For a sidecar, videoUrl holds every child item as a JSON array string. For a video, it
        // holds the video URL. For an image, videoUrl is left unset and imageUrl carries the
        // media.
        switch (post.getType()) {
            case "GraphSidecar":
                downloadBean.items = post.getNoteArray();
                JSONArray noteArray = new JSONArray();
                for (StoryItem story : downloadBean.items) {
                    noteArray.put(story.toJson());
                }
                downloadBean.videoUrl = noteArray.toString();
                break;
            case "GraphVideo":
                downloadBean.videoUrl = post.getVideoUrl();
                break;
        }
        downloadBean.title = post.getTitle();
        return downloadBean;
    }

    /**
     * Opens UserInformationActivity for a post owner, passing the owner as a FavoriteBean under
     * data, with remindLogin set to true.
     */
    void openUserProfile(OwnerBean user) {
        FavoriteBean favorite = new FavoriteBean();
        favorite.setUsername(user.getUsername());
        favorite.setUserId(user.getId());
        favorite.setProfileUrl(user.getProfileUrl());
        favorite.setFullname(user.getFullName());
        Intent intent = new Intent();
        intent.setClass(activity, UserInformationActivity.class);
        intent.putExtra("data", favorite);
        intent.putExtra("remindLogin", true);
        startActivity(intent);
    }

    /**
     * Adds a further feed page to posts. Unlike refreshFeed, it keeps existing rows, checks no
     * username and sets no-more-data both ways from has_next_page, so a page that reports more
     * enables load more again. The loading dialog is closed on both paths.
     */
    void appendFeed(FeedFirstBean.UserBean userBean) {
        if(userBean!=null&&userBean.getEdge_web_feed_timeline()!=null&&userBean.getEdge_web_feed_timeline().getPage_info()!=null&&userBean.getEdge_web_feed_timeline().getEdges()!=null){
            List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX> edgesBeans = userBean.getEdge_web_feed_timeline().getEdges();
            refreshLayout.finishLoadMore();
            if (!userBean.getEdge_web_feed_timeline().getPage_info().isHas_next_page()) {
                refreshLayout.setNoMoreData(true);
            }else{
                refreshLayout.setNoMoreData(false);
            }
            // endCursor moves to this page's cursor, which the next loadMoreFeed sends.
            endCursor = userBean.getEdge_web_feed_timeline().getPage_info().getEnd_cursor();
            //Check Type
            for (FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX o : edgesBeans) {
                // hasPost checks against every post already loaded, so a post repeated across
                // pages is added only once.
                if (!hasPost(o.getNode().getId())&&(o.getNode().get__typename().equals("GraphSidecar")||o.getNode().get__typename().equals("GraphVideo")||o.getNode().get__typename().equals("GraphImage")) ) {
                    posts.add(toPostInfo(o.getNode()));
                }
            }
            handler.sendEmptyMessage(1);
        }else{
            ToastUtil.showErrorToast(getContext(), getString(R.string.error_network));
            refreshLayout.finishLoadMore();
        }
        activity.dismissLoadingDialog(contentLayout);
    }
    /**
     * Converts a feed node into the PostInfoBean used by the adapter and by downloads. Each of the
     * three kept types fills noteArray: one image item, one video item with its cover image, or
     * one item per sidecar child. A node of another type gets no type, URLs or noteArray, but the
     * common fields below are still set.
     */
    private PostInfoBean toPostInfo(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX nodeBean) {
        PostInfoBean postInfo = new PostInfoBean();
        switch (nodeBean.get__typename()){
            case "GraphImage":
                postInfo.setType(nodeBean.get__typename());
                postInfo.setImageUrl(nodeBean.getDisplay_url());
                ArrayList<StoryItem> noteArray = new ArrayList<>();
                StoryItem noteItem = new StoryItem();
                noteItem.setVideo(false);
                noteItem.setImageUrl(nodeBean.getDisplay_url());
                noteArray.add(noteItem);
                postInfo.setNoteArray(noteArray);
                break;
            case "GraphVideo":
                postInfo.setType(nodeBean.get__typename());
                postInfo.setImageUrl(nodeBean.getDisplay_url());
                postInfo.setVideoUrl(nodeBean.getVideo_url());
                ArrayList<StoryItem> noteVideoArray = new ArrayList<>();
                StoryItem noteVideoItem = new StoryItem();
                noteVideoItem.setVideo(true);
                noteVideoItem.setImageUrl(nodeBean.getDisplay_url());
                noteVideoItem.setVideoUrl(nodeBean.getVideo_url());
                noteVideoArray.add(noteVideoItem);
                postInfo.setNoteArray(noteVideoArray);
                break;
            case "GraphSidecar":
                postInfo.setType(nodeBean.get__typename());
                postInfo.setImageUrl(nodeBean.getDisplay_url());
                postInfo.setVideoUrl(nodeBean.getVideo_url());
                ArrayList<StoryItem> noteSidecarArray = new ArrayList<>();
                // Each child becomes a StoryItem; a child of any other type is still added, with
                // neither branch's fields set.
                for (SidecarBean.EdgesBean edgesBean : nodeBean.getEdge_sidecar_to_children().getEdges()) {
                    StoryItem noteSidecarItem = new StoryItem();
                    switch (edgesBean.getNode().get__typename()){
                        case "GraphImage":
                            noteSidecarItem.setVideo(false);
                            noteSidecarItem.setImageUrl(edgesBean.getNode().getDisplay_url());
                            break;
                        case "GraphVideo":
                            noteSidecarItem.setVideo(true);
                            noteSidecarItem.setImageUrl(edgesBean.getNode().getDisplay_url());
                            noteSidecarItem.setVideoUrl(edgesBean.getNode().getVideo_url());
                            break;
                    }
                    noteSidecarArray.add(noteSidecarItem);
                }
                postInfo.setNoteArray(noteSidecarArray);
                break;
        }

        // The first display resource gives the size that PostSizeProvider later returns for
        // preloading.
        postInfo.setHeight(nodeBean.getDisplay_resources().get(0).getConfig_height());
        postInfo.setWidth(nodeBean.getDisplay_resources().get(0).getConfig_width());
        postInfo.setId(nodeBean.getId());
        postInfo.setId(nodeBean.getId());
        postInfo.setShortCode(nodeBean.getShortcode());
        postInfo.setTakenTime(nodeBean.getTaken_at_timestamp());
        // The caption comes from the first caption edge; when there are none, the title is left
        // unset.
        if (nodeBean.getEdge_media_to_caption().getEdges().size() > 0) postInfo.setTitle(nodeBean.getEdge_media_to_caption().getEdges().get(0).getNode().getText());
        postInfo.setLikeCount(nodeBean.getEdge_media_preview_like().getCount());

        FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX.OwnerBeanX ownerBean = nodeBean.getOwner();
        OwnerBean ownerBean_ = new OwnerBean();
        ownerBean_.setId(ownerBean.getId());
        ownerBean_.setUsername(ownerBean.getUsername());
        ownerBean_.setFullName(ownerBean.getFull_name());
        ownerBean_.setProfileUrl(ownerBean.getProfile_pic_url());
        postInfo.setOwner(ownerBean_);
        return postInfo;
    }

    /**
     * Gives Glide's RecyclerViewPreloader the size to request for each row: the width and height
     * stored on the PostInfoBean, which toPostInfo takes from the first display resource.
     */
    public class PostSizeProvider implements ListPreloader.PreloadSizeProvider<PostInfoBean> {
        @Override public int[] getPreloadSize(PostInfoBean post, int adapterPosition, int itemPosition) {return new int[] { post.getWidth(), post.getHeight() };
        }
    }
}
