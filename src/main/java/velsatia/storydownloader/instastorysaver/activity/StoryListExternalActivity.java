/*
 * Shows the stories passed in by intent as a full-screen pager with one page per item. Each page
 * is drawn from a locally cached record when DbManager has one for the item's id, and from the
 * item's remote URLs otherwise. initViews reads the extras, registers with EventBus and builds the
 * pager, whose adapter lays each page out as an image, a video or a carousel by media type and
 * attaches the page's button listeners. Download events delivered on the main thread finish a
 * share or repost held in pendingItem, or offer a snackbar leading to the download history. The
 * player in videoPlayer and those in the static videoPlayers list are paused and resumed with the
 * activity, and all videos are released on destroy.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;
import velsatia.storydownloader.instastorysaver.myview.MyViewPager;
import velsatia.storydownloader.instastorysaver.myview.ZoomImageView;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.BillingClientWrapper;
import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DialogHelper;
import unnamed.DownloadEvent;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.GlobalFlags;
import unnamed.HistoryDownloadEvent;
import unnamed.LoadingStateEvent;
import unnamed.MediaPagerAdapter;
import unnamed.OptionsHolder;
import unnamed.PreferenceUtil;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;

public class StoryListExternalActivity extends BaseActivity {
    /**
     * Set in initViews before setupViewPager runs, because instantiateItem inflates every page
     * with it.
     */
    private LayoutInflater inflater;
    MyViewPager viewPager;
    private PreviewPagerAdapter adapter;
    /**
     * Replaced in initViews by the intent's list; the unchecked cast yields null when the extra is
     * missing, which initViews and getCount both check.
     */
    List<DownloadItem2> storyList = new ArrayList<>();
    /**
     * Page to open first, from the "position" extra with 0 as default; it also seeds the counter
     * text.
     */
    private int startPosition = 0;
    /**
     * The player of the video page shown last, set when that page is built as the current one or
     * selected.
     */
    MyVideoPlayer videoPlayer = null;
    /**
     * From the "from_history" extra; it only hides the download button on pages built from a
     * cached record.
     */
    private boolean fromHistory;
    /**
     * Item whose download must finish before a share or repost can run; cleared when its record
     * appears after status 5 or when a download fails.
     */
    DownloadItem2 pendingItem;

    /**
     * Chooses what a completed pending item does: true shares it through shareHistoryItem, false
     * reposts it with shareToInstagram.
     */
    boolean pendingShare;
    /**
     * Carousel child to repost when the pending item is of type 8; reset to 0 together with
     * pendingItem.
     */
    int pendingIndex;
    /**
     * True once a page was built from a cached record or the first story gained one; onDestroy
     * posts LoadingStateEvent(0) only then.
     */
    private boolean hasLoadedStory = false;
    RelativeLayout loadingContainer;
    /**
     * From the "is_avatar" extra and used only for logging.
     */
    boolean isAvatar = false;
    /**
     * Written by instantiateItem for each page it builds, true only for a single video;
     * onBackPressed consults it before any exit dialog.
     */
    boolean isVideoShown = false;

    /**
     * Shows "current/total", either for the stories or, on a carousel page, for its children.
     */
    TextView pageCounter;
    /**
     * Index into videoPlayers of the player resumed in onResume.
     */
    int currentIndex;
    /**
     * Static, so it is shared by every instance; onDestroy clears it so players are not held past
     * this activity.
     */
    public static ArrayList<MyVideoPlayer> videoPlayers = new ArrayList<>();


    @Override
    public int getLayout() {
        return R.layout.activity_external_story;
    }

    @Override
    public void initViews() {
        loadingContainer = findViewById(R.id.story_loading_container);
        // Only a user who is not new is marked as having visited the preview, so for a new user
        // the quick exit in onBackPressed stays off.
        if (!GlobalFlags.previewVisited && !StorySaverConfig.getInstance(this).isNewUser()) {
            GlobalFlags.previewVisited = true;
        }
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflater = LayoutInflater.from(this);
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setEnableScroll(true);
        pageCounter = findViewById(R.id.page_number);
        findViewById(R.id.root_back).setOnClickListener(new BackClickListener(this));
        startPosition = getIntent().getIntExtra("position", 0);
        isAvatar = getIntent().getBooleanExtra("is_avatar", false);
        // Unchecked cast of the serialized list; null when the extra is absent.
        storyList = (List<DownloadItem2>) getIntent().getSerializableExtra("previewSelectList");
        fromHistory = getIntent().getBooleanExtra("from_history", false);
        // A missing or empty list leaves nothing to show, so the activity closes before the pager
        // is built.
        if (storyList == null || storyList.size() == 0) {
            ToastUtil.showErrorToast(activity, getString(R.string.tips_media_not_found));
            finish();
            return;
        }
        // A single story needs no counter, though a carousel page can make it visible again.
        if (storyList.size() == 1) {
            pageCounter.setVisibility(View.GONE);
        }
        // Positions are zero-based, so a start position of 2 in a list of 5 reads "3/5".
        pageCounter.setText((startPosition + 1) + "/" + storyList.size());
        setupViewPager();
        // media type 1 is a video
        if (storyList.size() > 0 && storyList.get(0).getType() == 1 &&
                DialogHelper.getInstance().isLoaded()) {
            // The dialog's callback leaves this activity open.
            DialogHelper.getInstance().show(this, () -> { });

        }
        setNavigationBarColor(this, Color.parseColor("#000000"));
        setNavBarLightMode(this, false);
        if (isAvatar) {

            AnalyticsLogger.logNamedEvent(this, "user_profile_click", "show");
            Log.d("user_profile_click", "show");
        }

    }


    /**
     * Each page's view serves as its own key, so isViewFromObject compares identity and
     * destroyItem only has to remove the view.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        final StoryListExternalActivity host = StoryListExternalActivity.this;

        @Override
        public int getCount() {
            return storyList == null ? 0 : storyList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated unattached and added to the container only at the end, after its content
            // and listeners are set.
            View view = inflater.inflate(R.layout.sora_story_preview_page_item, container, false);
            view.setTag(position);
            ZoomImageView zoomImageView = view.findViewById(R.id.iv_preview_image);

            MyVideoPlayer videoPlayer = view.findViewById(R.id.video_player);
            videoPlayer.setIsTouchWiget(false);

            MyViewPager mediaPager = view.findViewById(R.id.media_pager);
            mediaPager.setEnableScroll(true);

            ImageView btnCaption = view.findViewById(R.id.btn_caption);
            ImageView btnShare = view.findViewById(R.id.btn_share);
            ImageView btnRepost = view.findViewById(R.id.btn_repost);
            ImageView btnDownload = view.findViewById(R.id.btn_download);

            DownloadItem2 item = storyList.get(position);


            // A cached record for the item's id switches the page to the local copy and the
            // history actions; without one the page plays from the item's URLs.
            CachedMedia cachedMedia = DbManager.getInstance().getRecord(StoryListExternalActivity.this, item.id);
            DownloadItem file;
            if (cachedMedia != null) {
                hasLoadedStory = true;
                file = MediaUtils.buildFileInfo(mContext, cachedMedia);
                // A type other than 0, 1 or 8 matches no case, so the page's views keep their
                // layout visibility.
                int type = cachedMedia.getType();
                switch (type) {
                    case 0: // image
                        AnalyticsLogger.logNamedEvent(activity, "previewPlay", "play_img");
                        isVideoShown = false;
                        mediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);
                        GlideImageLoader.loadResourceImage(mContext, file.getFilePath(), zoomImageView);
                        break;
                    case 1: // video
                        AnalyticsLogger.logNamedEvent(activity, "previewPlay", "play_video");
                        isVideoShown = true;
                        mediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.setLooping(true);

                        videoPlayer.setCoverUrl(file.getImageUrl());
                        videoPlayer.setUp(file.getFilePath(), true, "");
                        // Only the shown page plays; a neighbour built ahead starts when selected.
                        if (position == viewPager.getCurrentItem()) {
                            // Recorded in the activity field so onPause and onResume reach this
                            // player.
                            host.videoPlayer = videoPlayer;
                            videoPlayer.startPlayLogic();
                        }
                        break;
                    case 8: // multiple media
                        AnalyticsLogger.logNamedEvent(activity, "previewPlay", "play_multiple");
                        isVideoShown = false;
                        // The last argument is true for cached media here and false in the remote
                        // branch.
                        MediaPagerAdapter adapter = new MediaPagerAdapter(mContext, file.items, true);
                        mediaPager.setVisibility(View.VISIBLE);
                        // With a limit equal to the child count every carousel page stays built;
                        // for 4 children the limit is 4.
                        mediaPager.setOffscreenPageLimit(file.items.size());
                        adapter.setListener(new VideoPlayerListener(this));
                        // Only the current story's carousel takes over the counter, starting at
                        // its first child, for example "1/3" with three children.
                        if (position == viewPager.getCurrentItem()) {
                            pageCounter.setVisibility(View.VISIBLE);
                            pageCounter.setText("1/" + file.items.size());
                        }
                        mediaPager.addOnPageChangeListener(new SavedCarouselPageListener(this, file));

                        zoomImageView.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.GONE);
                        mediaPager.setAdapter(adapter);
                        mediaPager.setCurrentItem(0);
                        break;
                }

                // Downloading a cached item again from history is not offered.
                if (fromHistory) {
                    btnDownload.setVisibility(View.GONE);
                }

                // TextUtils.isEmpty treats null as empty, so a missing caption hides the button
                // too.
                if (TextUtils.isEmpty(file.getCaption())) {
                    btnCaption.setVisibility(View.GONE);
                }
                btnCaption.setOnClickListener(new CopyCaptionClickListener(this, file));
                btnDownload.setOnClickListener(new DownloadClickListener(this));
                btnShare.setOnClickListener(new StoryShareClickListener(StoryListExternalActivity.this, file));
                btnRepost.setOnClickListener(new HistoryRepostClickListener(this, file, mediaPager));
            } else {
                // Same layout choice as the cached branch, but the sources are the item's
                // imageUrl, videoUrl and items.
                switch (item.getType()) {
                    case 0: // image
                        AnalyticsLogger.logNamedEvent(activity, "previewPlay", "preview_img");
                        isVideoShown = false;
                        mediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.VISIBLE);
                        videoPlayer.setVisibility(View.GONE);
                        String imgUrl = item.imageUrl;
                        GlideImageLoader.loadResourceImage(mContext, imgUrl, zoomImageView);
                        break;
                    case 1: // video
                        AnalyticsLogger.logNamedEvent(activity, "previewPlay", "preview_video");
                        isVideoShown = true;
                        mediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.setLooping(true);

                        videoPlayer.setCoverUrl(item.imageUrl);
                        videoPlayer.setUp(item.videoUrl, true, "");
                        if (position == viewPager.getCurrentItem()) {
                            host.videoPlayer = videoPlayer;
                            videoPlayer.startPlayLogic();
                        }
                        break;
                    case 8: // multiple media
                        AnalyticsLogger.logNamedEvent(activity, "previewPlay", "preview_multiple");
                        isVideoShown = false;
                        MediaPagerAdapter adapter = new MediaPagerAdapter(
                                mContext, item.items, false);
                        mediaPager.setVisibility(View.VISIBLE);
                        mediaPager.setOffscreenPageLimit(item.items.size());
                        adapter.setListener(new ExternalVideoListener(this));
                        zoomImageView.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.GONE);
                        if (position == viewPager.getCurrentItem()) {
                            pageCounter.setVisibility(View.VISIBLE);
                            pageCounter.setText("1/" + item.items.size());
                        }
                        // Remote carousels track pages with the DownloadItem2, whereas cached ones
                        // use SavedCarouselPageListener with the built file info.
                        mediaPager.addOnPageChangeListener(new CarouselPageListener(this, item));
                        mediaPager.setAdapter(adapter);
                        mediaPager.setCurrentItem(0);
                        break;
                }
                // Shown even when the history flag is set, since this item has no local copy yet.
                btnDownload.setVisibility(View.VISIBLE);
                btnDownload.setOnClickListener(new HistoryDownloadClickListener(this, item));

                if (TextUtils.isEmpty(item.title)) {
                    btnCaption.setVisibility(View.GONE);
                }
                btnCaption.setOnClickListener(new CopyTitleClickListener(this, item));
                btnShare.setOnClickListener(new ShareClickListener(this,item));
                btnRepost.setOnClickListener(new RepostClickListener(this, item, mediaPager));
            }

            container.addView(view, 0);
            return view;
        }
    }


    @Override
    public void onBackPressed() {

        // Only a single-video page can lead to the exit dialog; every other page simply closes.
        if (isVideoShown) {
            // Past the first open, a user who has already seen the exit ad and visited the preview
            // leaves without a dialog.
            if (!StorySaverConfig.getInstance(this).isNewUser() && GlobalFlags.exitAdShown && GlobalFlags.previewVisited) {
                finish();
            } else if (BillingClientWrapper.isPurchased(this) || !DialogHelper.getInstance().isLoaded() || !DialogHelper.getInstance()
                    .shouldShow(this)) {

                // A buyer, an unloaded dialog or a dialog that declines to show leaves at once.
                finish();
            } else if (!MediaShareUtils.isAppInstalled(mContext, "instagramstory.instastory.storymaker") &&
                    StorySaverConfig.getInstance(this).getFileLocation() != 0 && RemoteConfig.isShowStoryEditorCard(this) && !StorySaverConfig.getInstance(this).isRequestDataType()) {

                // This combination of conditions, including the story-maker package not being
                // installed, also exits without the dialog.
                finish();
            } else {
                // Otherwise the dialog is shown and FinishDialogCallback handles the close.
                DialogHelper.getInstance().show(this, new FinishDialogCallback(this));
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and full-screen flags are set before super.onCreate so they are in place
        // before any content view is set, as requestWindowFeature must precede setting content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ASD", "- " + hasLoadedStory + " " + !StorySaverConfig.getInstance(this).isRequestDataType());

        // Signals a loading state of 0 only when a cached page was shown and the data type is not
        // the request type.
        if (hasLoadedStory && !StorySaverConfig.getInstance(this).isRequestDataType()) {
            EventBus.getDefault().post(new LoadingStateEvent(0));
        }
        // Stops and frees every GSY player, single or carousel.
        GSYVideoManager.releaseAllVideos();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        videoPlayers.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsHolder option) {
        // Every OptionsHolder posted while this activity is registered is marked as cached.
        option.setCached(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onVideoPause();
        }
        // Pauses every carousel player as well as the single player shown last, skipping null
        // entries.
        for (int i = 0; i < videoPlayers.size(); i++) {
            if (videoPlayers.get(i) != null) {
                videoPlayers.get(i).onVideoPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onVideoResume();
        }
        // Only the carousel player at currentIndex resumes; the size check keeps an empty list
        // from being indexed.
        if (videoPlayers.size() > 0 && videoPlayers.get(currentIndex) != null)
            videoPlayers.get(currentIndex).onVideoResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // A state of -1 whose error message contains this text gets its own toast before the
        // generic failure handling below.
        if (event.state == -1 && event.error != null && event.error.getMessage() != null
                && event.error.getMessage().contains("The file is too large to store")) {
            ToastUtil.showErrorToast(this, getString(R.string.file_too_large_cannot_download));
        }
        // A failed download ends the share or repost that waits for it.
        if (event.state == -1 && pendingItem != null) {
            dismissLoadingDialog(loadingContainer);
            pendingItem = null;
            pendingIndex = 0;
        }

        // On status 5 the first story and any pending item are looked up again in DbManager.
        if (event.status == 5) {
            // If the first story now has a record, onDestroy will post the loading event.
            if (storyList.size() > 0 && DbManager.getInstance()
                    .getRecord(this, storyList.get(0).id) != null) {
                hasLoadedStory = true;
            }
            if (pendingItem != null) {
                CachedMedia result = DbManager.getInstance().getRecord(this, pendingItem.id);
                // Without a record yet the pending item stays set and waits for a later event.
                if (result != null) {
                    dismissLoadingDialog(loadingContainer);
                    DownloadItem file = MediaUtils.buildFileInfo(mContext, result);
                    if (pendingShare) {
                        MediaShareUtils.shareHistoryItem(mContext, file);
                    } else {
                        // For a carousel the child at pendingIndex is reposted from its local
                        // video or image path; pendingIndex 2 picks the third child.
                        if (file.getType() == 8) {
                            StoryItem item = file.items.get(pendingIndex);
                            File localVideo = new File(item.isVideo() ? item.resolveVideoPath(mContext) : item.resolveImagePath(mContext));
                            MediaShareUtils.shareToInstagram(mContext, localVideo.getAbsolutePath(), item.isVideo(), file.getCaption());
                        } else {
                            // Types 1 and 2 are both passed as video.
                            MediaShareUtils.shareToInstagram(mContext, file.getFilePath(), file.getType() == 1 || file.getType() == 2, file.getCaption());
                        }
                    }

                    pendingItem = null;
                    pendingIndex = 0;
                }
            } else {
                // With no pending item, an empty "download_list" preference and the remote flag
                // on, a snackbar offers a link to NavHistoryActivity.
                List<?> dl = PreferenceUtil.getList(activity, "download_list");
                if (dl.size() == 0 && RemoteConfig.isShowDownloadSnackbar(this)) {
                    Snackbar snackbar = Snackbar.make(viewPager, R.string.failed_save_message, Snackbar.LENGTH_LONG);
                    snackbar.setAction(getString(R.string.go_download).toUpperCase(),
                            view -> startActivity(new Intent(activity, NavHistoryActivity.class)));
                    snackbar.show();
                    snackbar.setActionTextColor(-2614432);
                }
            }
        }
    }

    private void setupViewPager() {
        // setCurrentItem follows setAdapter directly so the start page is the current item when
        // instantiateItem compares positions; the listener is added after, so this first jump does
        // not reach it.
        adapter = new PreviewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new StoryPageChangeListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryDownloadEvent event) {
        // The result of a history download is reported in a snackbar anchored to the pager.
        MediaShareUtils.showSaveSnackbar(activity, viewPager, event.getResult());
    }

}
