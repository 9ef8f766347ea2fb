/*
 * Shows the reels of one story highlight, passed in the launching intent under "StoryHighlight",
 * in a three-column grid, and lets the user star the highlight, preview its cover and queue
 * downloads. initViews wires the views, reads the highlight (finishing if it is absent), builds
 * the adapter over the stories list and the AsyncFlagCache of downloaded ids, and then calls
 * loadHighlight, which hands the response to HighlightStoriesCallback. Select mode is toggled by
 * the action button, a long click, the close icon or back, and collects tapped stories into
 * selectedStories. downloadSelected turns the picked stories that are not yet flagged as
 * downloaded into DownloadItem2 jobs and then toggles select mode. EventBus events handled on the
 * main thread keep the download flags, the history badge and the snackbars current; the
 * subscription starts in initViews and ends in onDestroy.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;
import velsatia.storydownloader.instastorysaver.activity.StoryListExternalActivity;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.myview.GridSpacingDecoration;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.OwnerBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.UserStoryBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.AsyncFlagCache;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.AdRefreshEvent;
import unnamed.ApiFactory;
import unnamed.BannerAdManager;
import unnamed.DatabaseManager;
import unnamed.DownloadEvent;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.GlobalFlags;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;
import unnamed.ItemRemovedEvent;
import unnamed.JsonConverter;
import unnamed.LightCardChangedEvent;
import unnamed.OptionsHolder;
import unnamed.PreferenceUtil;
import unnamed.PrefsHelper;
import unnamed.StoryAdapter;
import unnamed.StorySaverConfig;

/**
 * Implements three listener interfaces, so this one instance handles star toggles, every button
 * click and the grid's item taps, long clicks and selections.
 */
public class StoryHighlightActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, StoryAdapter.OnItemListener {
    private CircleImageView avatarImage;
    RecyclerView recyclerView;
    FloatingActionButton actionButton;
    StoryAdapter adapter;
    RelativeLayout retryLayout;
    /**
     * Backing list handed to the adapter; changes to it reach the grid only after a notify call
     * such as the one in updateEmptyState.
     */
    List<UserStoryBean> stories = new ArrayList<>();
    private AppCompatTextView titleText;
    private AppCompatTextView countText;
    private AppCompatImageView historyButton;
    RelativeLayout loadingLayout;
    private AppCompatCheckBox favoriteCheckBox;
    private RelativeLayout normalToolbar;
    private RelativeLayout selectToolbar;
    private LinearLayout downloadButton;
    /**
     * True while the select toolbar is showing; toggleSelectMode flips it and passes the new value
     * to the adapter.
     */
    private boolean selectMode;
    private LightCardBean highlight;
    private Badge badgeView;
    private LinearLayout adContainer;
    /**
     * Downloaded flags keyed by media id and shared with the adapter. DownloadStateEvent sets a
     * flag true, ItemRemovedEvent sets it false, and downloadSelected reads the flags to skip
     * stories already downloaded.
     */
    AsyncFlagCache downloadChecker;
    /**
     * Set true when loadHighlight sends a request; while it stays true, further loadHighlight
     * calls, including retry taps, send nothing.
     */
    boolean requesting;
    private ImageView newBadgeImage;
    /**
     * Stories picked in select mode, kept in tap order; cleared on leaving select mode and after
     * each download batch.
     */
    private List<UserStoryBean> selectedStories = new ArrayList<>();

    @Override
    public void initViews() {
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        avatarImage = (CircleImageView) findViewById(R.id.pic_avatar);
        titleText = (AppCompatTextView) findViewById(R.id.txt_page_title);
        countText = (AppCompatTextView) findViewById(R.id.tv_selected_count);
        historyButton = (AppCompatImageView) findViewById(R.id.toolbar_action_history);
        favoriteCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_content_star);
        normalToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar_normal);
        selectToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar_select);
        retryLayout = (RelativeLayout) findViewById(R.id.rl_retry_layout);
        downloadButton = (LinearLayout) findViewById(R.id.rl_toolbar_download);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_layout);
        adContainer = (LinearLayout) findViewById(R.id.ln_ad_container);
        recyclerView = (RecyclerView) findViewById(R.id.story_recycler_view);
        actionButton = (FloatingActionButton) findViewById(R.id.parse_story);
        retryLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        findViewById(R.id.toolbar_action_back_story).setOnClickListener(this);
        findViewById(R.id.select_close).setOnClickListener(this);
        findViewById(R.id.toolbar_action_select_all).setOnClickListener(this);
        // Without a highlight the activity shows an error and finishes, and everything in the else
        // branch is skipped, leaving adapter and downloadChecker null; the event handlers and
        // onDestroy check downloadChecker for null for this reason.
        highlight = (LightCardBean) getIntent().getSerializableExtra("StoryHighlight");
        if (highlight == null) {
            ToastUtil.showErrorToast(activity, getString(R.string.load_data_failed));
            finish();
        } else {
            Glide.with(this).load(highlight.getCardUrl()).placeholder(GlobalFlags.primaryThemeDrawable).error(GlobalFlags.secondaryThemeDrawable).into(avatarImage);
            titleText.setText(highlight.getTitle());
            downloadChecker = new AsyncFlagCache();
            adapter = new StoryAdapter(activity, stories, MediaUtils.getScreenWidth(activity), downloadChecker);
            int dividerColor = R.color.line_sep_color;
            // The nightMode preference picks the dark divider colour and the white star box;
            // otherwise the light divider and the title box are used.
            if ((Boolean) PrefsHelper.getInstance().getConfig(this, "nightMode", false)) {
                dividerColor = R.color.line_sep_color_dark;
                favoriteCheckBox.setBackgroundResource(R.drawable.bg_white_box);
            } else {
                favoriteCheckBox.setBackgroundResource(R.drawable.bg_title_box);
            }
            GridSpacingDecoration.Builder a1 = new GridSpacingDecoration.Builder(activity);
            a1.setHorizontalSpacing(R.dimen.divider);
            a1.setVerticalSpacing(R.dimen.divider);
            a1.setColorResource(dividerColor);
            a1.setShowLastLine(false);
            GridSpacingDecoration e1 = a1.build();
            recyclerView.addItemDecoration(e1);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            recyclerView.setAdapter(adapter);
            ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider();
            // Glide preloads images for up to 30 items ahead of the scroll position, using the
            // sizes that the adapter records in sizeProvider.
            RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(this, adapter, sizeProvider, 30);
            recyclerView.addOnScrollListener(preloader);
            adapter.setPreloadSizeProvider(sizeProvider);
            adapter.setOnItemListener(this);
            // A highlight counts as a favorite when a row with its id exists in the database. The
            // star listener is set after this, so showing the stored state stores nothing.
            if (DatabaseManager.getInstance().findLightById(this, highlight.getId()) != null) {
                favoriteCheckBox.setChecked(true);
            } else {
                favoriteCheckBox.setChecked(false);
            }
            favoriteCheckBox.setOnCheckedChangeListener(this);
            // Gravity.END | Gravity.TOP
            badgeView = new QBadgeView(this).bindTarget(historyButton).setBadgeGravity(8388661);
            loadHighlight(highlight.getId());
            // The badge starts from the stored download count; the OptionsHolder handler later
            // refreshes it from the "download_count" preference.
            badgeView.setBadgeNumber(PrefsHelper.getInstance().getDownloadCount(this));
            newBadgeImage = (ImageView) findViewById(R.id.update_history_tip);
            // The "new" dot stays hidden once the avatar has been tapped, a fact that onClick
            // saves on the first tap.
            if (StorySaverConfig.getInstance(this).isClickHighlightAvatarStatus()) {
                newBadgeImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, back only leaves select mode; a second press then closes the activity.
        if (selectMode) {
            toggleSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_story_view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checking the star inserts the highlight row and unchecking deletes it by id; either way
        // a LightCardChangedEvent with type 3, the id and the new state is posted for other
        // subscribers.
        if (b) {
            DatabaseManager.getInstance().insertLight(this, highlight);
        } else {
            DatabaseManager.getInstance().deleteLight(this, highlight.getId());
        }
        EventBus.getDefault().post(new LightCardChangedEvent(3, highlight.getId(), b));
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickLimiter reports as too fast are dropped entirely, so no branch runs for
        // them.
        if (!ClickLimiter.getInstance().isFastClick()) {
            switch (view.getId()) {
                // The floating button and the close icon share one branch; since toggleSelectMode
                // hides the button in select mode, the button enters it and the close icon leaves
                // it.
                case R.id.parse_story:
                case R.id.select_close:
                    toggleSelectMode();
                    return;
                case R.id.pic_avatar:
                    openPreview();
                    // Only the first tap after the dot is shown hides it and saves the clicked
                    // flag; later taps just open the preview.
                    if (newBadgeImage.getVisibility() == View.VISIBLE) {
                        newBadgeImage.setVisibility(View.GONE);
                        StorySaverConfig.getInstance(this).setClickHighlightAvatarStatus(true);
                        StorySaverConfig.getInstance(this).save(this);
                        return;
                    }
                    return;
                case R.id.rl_retry_layout:
                    loadHighlight(highlight.getId());
                    return;
                case R.id.rl_toolbar_download:
                    downloadSelected(false);
                    return;
                case R.id.toolbar_action_back_story:
                    finish();
                    return;
                case R.id.toolbar_action_history:
                    startActivity(new Intent(this, NavHistoryActivity.class));
                    return;
                // Select all does not just mark the cells: it downloads every story at once
                // through downloadSelected(true).
                case R.id.toolbar_action_select_all:
                    downloadSelected(true);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached download flags; the null check covers the case where initViews finished
        // early.
        if (downloadChecker != null) {
            downloadChecker.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent downloadStateEvent) {
        if (downloadChecker != null) {
            // Marks the media as downloaded; the adapter is not notified here, so cells show the
            // change on their next bind.
            downloadChecker.putResult(downloadStateEvent.media.getMediaId(), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdManager.getInstance().showBanner(activity, adContainer);
        BannerAdManager.getInstance().resume(this);
    }

    /**
     * Sends at most one request at a time, because requesting is never cleared in this class. The
     * highlight id goes raw into the highlight_reel_ids array while the other filter arrays stay
     * empty; for id "123" the variables hold "highlight_reel_ids":["123"].
     */
    private void loadHighlight(String highlightId) {
        if (!requesting) {
            requesting = true;
            // The loading layout is shown before the request is queued.
            showLoadingDialog(loadingLayout);
            AnalyticsLogger.logNamedEvent(activity, "获取用户HIGH详细信息", "请求开始");
            // GraphQL query for the reels of a single highlight
            ApiFactory.createInstagramRetryApi(this).queryHighlight("https://www.instagram.com/graphql/query/?query_hash=f455598773da838d763d2ebad0eb658b&variables={\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\""
                    + highlightId + "\"],\"precomposed_overlay\":false}").enqueue(new HighlightStoriesCallback(this));
        }
    }

    /**
     * Refreshes the grid, and when stories is empty swaps it for the retry layout. A non-empty
     * list leaves visibility unchanged, so this method never brings the grid back after a retry.
     */
    final void updateEmptyState() {
        adapter.notifyDataSetChanged();
        if (stories.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("RestrictedApi")
    public void toggleSelectMode() {
        if (selectMode) {
            selectMode = false;
            actionButton.setVisibility(View.VISIBLE);
            normalToolbar.setVisibility(View.VISIBLE);
            selectToolbar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            selectedStories.clear();
            adapter.setSelectMode(selectMode);
        } else {
            selectMode = true;
            // Entering select mode resets the counter text to zero, matching the empty
            // selectedStories left by the last exit.
            countText.setText(getString(R.string.story_selection_count, new Object[]{"0"}));
            actionButton.setVisibility(View.GONE);
            normalToolbar.setVisibility(View.GONE);
            selectToolbar.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            adapter.setSelectMode(selectMode);
        }
        // Redraws every cell so the adapter can show or hide its selection state for the new mode.
        adapter.notifyDataSetChanged();
    }

    /**
     * With selectAll the selection is replaced by every loaded story. An empty selection shows an
     * error toast and returns while still in select mode. For example, with five stories selected
     * and two already flagged, three jobs are queued and one start toast and one interstitial are
     * shown. If all five are flagged, nothing is queued and no toast appears, but the selection is
     * still cleared and the mode toggled.
     */
    public void downloadSelected(boolean selectAll) {
        if (selectAll) {
            selectedStories.clear();
            selectedStories.addAll(stories);
        }
        if (selectedStories.size() == 0) {
            ToastUtil.showErrorToast(this, getString(R.string.please_select));
            return;
        }
        int showToast = 0;
        for (UserStoryBean story : selectedStories) {
            if (!downloadChecker.getResult(story.getId())) {
                // showToast limits the start toast and the interstitial to the first story in the
                // batch that is actually queued.
                if (showToast == 0) {
                    ToastUtil.showSuccessToast(activity, getString(R.string.download_starting) + "...");
                    InterstitialHelper.getInstance().show((Context) this);
                    showToast = 1;
                }
                DownloadItem2 downloadItem = new DownloadItem2();
                downloadItem.id = story.getId();
                downloadItem.title = story.getTitle();
                // Only stories of type 2 carry a video URL, and only when it is non-empty; every
                // item gets the image URL.
                if (story.getType() == 2) {
                    if (!TextUtils.isEmpty(story.getVideoUrl())) {
                        downloadItem.videoUrl = story.getVideoUrl();
                    }
                }
                downloadItem.ownerJson = new JsonConverter().toJson(story.getOwner());
                downloadItem.takenTime = story.getTakenTime();
                downloadItem.imageUrl = story.getImageUrl();
                downloadItem.username = story.getOwner().getUsername();
                // The inserter is built from the item and not kept; building it is the only step
                // this loop takes to hand the item on.
                new DownloadMediaInserter(activity, downloadItem);
            }
        }
        selectedStories.clear();
        toggleSelectMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemRemovedEvent removedEvent) {
        if (downloadChecker != null) {
            // Clears the flag for the removed item's key, so downloadSelected will queue that
            // story again.
            downloadChecker.putResult(removedEvent.item.getKey(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        // Only events of type 1 reload the banner; other types are ignored here.
        if (event.type == 1) {
            BannerAdManager.getInstance().showBanner(activity, adContainer);
        }
    }

    /**
     * Builds one DownloadItem2 for the highlight cover. The owner comes from the highlight's user
     * JSON parsed as a FavoriteBean, and takenTime is set to the current time. It then opens
     * StoryListExternalActivity at position 0 with is_avatar set.
     */
    private void openPreview() {
        DownloadItem2 avatarItem = new DownloadItem2();
        avatarItem.imageUrl = highlight.getCardUrl();
        avatarItem.id = highlight.getId();
        OwnerBean ownerBean = new OwnerBean();
        FavoriteBean bean = new JsonConverter().fromJson(highlight.getUser(), FavoriteBean.class);
        ownerBean.setId(bean.getUserId());
        ownerBean.setProfileUrl(bean.getProfileUrl());
        ownerBean.setUsername(bean.getUsername());
        avatarItem.ownerJson = new JsonConverter().toJson(ownerBean);
        avatarItem.takenTime = System.currentTimeMillis();
        avatarItem.username = bean.getUsername();
        Intent intent = new Intent(this, StoryListExternalActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("is_avatar", true);
        ArrayList<DownloadItem2> items = new ArrayList<>();
        items.add(avatarItem);
        intent.putExtra("previewSelectList", items);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent downloadEvent) {
        // The too-large hint needs a failed state (-1) whose error message contains the storage
        // text. Clearing the global flag means it shows at most once until something sets the flag
        // again.
        if (downloadEvent.state == -1 && downloadEvent.error != null && downloadEvent.error.getMessage() != null
                && downloadEvent.error.getMessage().contains("The file is too large to store") && GlobalFlags.showTooLargeHint) {
            GlobalFlags.showTooLargeHint = false;
            ToastUtil.showErrorToast(activity, getString(R.string.download_too_large_failed_hint));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsHolder optionsBean) {
        // The "task added" snackbar appears only when the stored download list is empty, the
        // options enable it and remote config allows it; its action opens the history through
        // StoryHistoryClickListener.
        if (PreferenceUtil.getList(activity, "download_list").size() == 0 && optionsBean.isEnabled() && RemoteConfig.isShowDownloadSnackbar(this)) {
            Snackbar show = Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.task_added_no_download, Snackbar.LENGTH_LONG);
            show.setAction(getString(R.string.post_download_open_list).toUpperCase(), new StoryHistoryClickListener(this, optionsBean));
            show.show();
        }
        if (badgeView != null) {
            // The badge is refreshed on every OptionsHolder event, whether or not the snackbar was
            // shown.
            badgeView.setBadgeNumber((Integer) PreferenceUtil.get(activity, "download_count", "download_count", 0));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // A long click toggles the mode, so in select mode it leaves select mode and clears the
        // picks; returning true consumes the event.
        toggleSelectMode();
        return true;
    }

    @Override
    public void onItemSelected(UserStoryBean story, int position) {
        // Tapping a picked story removes it and tapping again adds it back; contains and remove
        // use the bean's equals.
        if (selectedStories.contains(story)) {
            selectedStories.remove(story);
        } else {
            selectedStories.add(story);
        }
        // The counter is rewritten from the list size after each toggle, for example "2" after two
        // distinct taps.
        countText.setText(getString(R.string.story_selection_count, new Object[]{"" + selectedStories.size()}));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryDownloadEvent downloadEvent2) {
        MediaShareUtils.showSaveSnackbar(activity, findViewById(R.id.coordinatorLayout), downloadEvent2.getResult());
    }

    @Override
    public void onItemClick(UserStoryBean story, int position) {
        if (!ClickLimiter.getInstance().isFastClick()) {
            Intent intent = new Intent(this, PreviewActivity.class);
            // The preview gets only the list that StoryFragment.buildDownloadList builds from the
            // tapped story, not the whole grid.
            intent.putExtra("previewSelectList", StoryFragment.buildDownloadList(story));
            startActivity(intent);
        }
    }
}
