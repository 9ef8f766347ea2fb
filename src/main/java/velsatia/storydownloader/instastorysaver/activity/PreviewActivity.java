/*
 * Shows one post or a story set as horizontally snapping full-screen pages, built from the first
 * entry of the serialized list passed in the intent. loadPreviews checks the local database to
 * decide whether the post is already downloaded. It then builds PreviewBean pages from either the
 * saved record or the remote preview fields. The adapter registers video players per page through
 * PlayerListener, and the activity pauses, resumes and releases them with its lifecycle. Event bus
 * messages toggle the bottom bar and switch the buttons to the downloaded state when a save for
 * the current post finishes.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.bean.PreviewBean;
import velsatia.storydownloader.instastorysaver.myview.ExpandableTextView;
import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.ApiFactory;
import unnamed.BillingClientWrapper;
import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DialogHelper;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.GlobalFlags;
import unnamed.HistoryDao;
import unnamed.InterstitialHelper;
import unnamed.ListAdapter;
import unnamed.LoadingStateEvent;
import unnamed.OptionsHolder;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;
import unnamed.TagBean;
import unnamed.ToolbarEvent;

public class PreviewActivity extends BaseActivity implements View.OnClickListener, ExpandableTextView.OnLinkClickListener, ListAdapter.PlayerListener {

    /**
     * Static, so it is shared across instances; initViews resets it to zero on every open.
     */
    public static int pageIndex = 0;

    @Override
    public void initViews() {

        // Sets the shared flag only for users who are not new. onBackPressed later combines it
        // with exitAdShown to skip the close dialog.
        if (!GlobalFlags.previewOpened && !StorySaverConfig.getInstance(PreviewActivity.this).isNewUser()) {
            GlobalFlags.previewOpened = true;
        }

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        pageIndex = 0;
        rootLayout = findViewById(R.id.root_layout);
        bottomBar = findViewById(R.id.bottom_bar);
        recyclerView = findViewById(R.id.recycler_view);
        downloadButton = findViewById(R.id.downloadBtn);
        saveButton = findViewById(R.id.saveBtn);
        shareButton = findViewById(R.id.shareBtn);

        downloadButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);

        // An absent or empty list closes the screen with an error toast before any page is built.
        List<DownloadItem2> list = (List<DownloadItem2>) getIntent().getSerializableExtra("previewSelectList");
        if (null == list || list.size() == 0) {
            ToastUtil.showErrorToast(this, getString(R.string.main_error_no_photos));
            finish();
            return;
        }

        // Must run before the adapter is built, because it fills previewList and also changes the
        // download, save and share buttons found above.
        loadPreviews(list);
        adapter = new ListAdapter(this, previewList);
        adapter.setLinkClickListener(PreviewActivity.this);
        adapter.setPlayerListener(PreviewActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Makes the horizontal list settle on one full page at a time, like a ViewPager.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        setNavigationBarColor(this, Color.parseColor("#000000"));
        setNavBarLightMode(this, false);

        // The dialog is shown only when it is both due and already loaded; nothing is requested
        // here if it is not loaded.
        if (DialogHelper.getInstance().shouldShow(this)) {
            if (DialogHelper.getInstance().isLoaded())
                DialogHelper.getInstance().show(PreviewActivity.this, () -> { });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_preview;
    }

    /**
     * True when the current post has a database record or a save for it finished during this
     * visit. onDestroy reads it to decide whether to post LoadingStateEvent.
     */
    private boolean downloaded;

    @Override
    public void onBackPressed() {

        // Picks the analytics label: one video page, one image page, or a multi-page list.
        if (previewList.size() == 1) {
            if (previewList.get(0).isVideo()) {
                AnalyticsLogger.logNamedEvent(PreviewActivity.this, "PreviewFinish", "Video Post");
            } else {
                AnalyticsLogger.logNamedEvent(PreviewActivity.this, "PreviewFinish", "Image Post");
            }
        } else {
            AnalyticsLogger.logNamedEvent(PreviewActivity.this, "PreviewFinish", "List Post");
        }

        // Returning users who already saw the exit ad and opened a preview leave without any
        // dialog.
        if (!StorySaverConfig.getInstance(this).isNewUser()) {
            if (GlobalFlags.exitAdShown && GlobalFlags.previewOpened) {
                finish();
                return;
            }
        }

        // Applies to users without a purchase when the dialog is due. If the story editor app is
        // absent, the screen also closes without the dialog when the file location is nonzero, the
        // editor card is enabled and request-data mode is off. Otherwise PreviewCloseListener
        // handles the close after the dialog.
        if (!BillingClientWrapper.isPurchased(this) && DialogHelper.getInstance().shouldShow(this)) {
            if (!MediaShareUtils.isAppInstalled(mContext, "instagramstory.instastory.storymaker")) {
                if (StorySaverConfig.getInstance(this).getFileLocation() != 0 && RemoteConfig.isShowStoryEditorCard(PreviewActivity.this) && !StorySaverConfig.getInstance(PreviewActivity.this).isRequestDataType()) {
                    finish();
                    return;
                }
            }
            DialogHelper.getInstance().show(this, new PreviewCloseListener(this));
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.downloadBtn:
                // An existing record leads to a snackbar if MediaUtils reports the file as
                // present, or to an error toast if not. With no record, a new save starts.
                CachedMedia cachedMedia1 = HistoryDao.getInstance().findByRawUrl(PreviewActivity.this, currentPreview.id);
                if (null != cachedMedia1) {
                    boolean canDownload = MediaUtils.isDownloaded(PreviewActivity.this, cachedMedia1);
                    if (canDownload) {
                        Snackbar snackbar = Snackbar.make(rootLayout, R.string.tip_post_downloaded, Snackbar.LENGTH_LONG);
                        snackbar.setAction(getString(R.string.view_now).toUpperCase(), view1 -> {
                            startActivity(new Intent(activity, NavHistoryActivity.class));
                        });
                        snackbar.show();
                        snackbar.setActionTextColor(0xFFD81B60);
                    } else {
                        ToastUtil.showErrorToast(PreviewActivity.this, getString(R.string.save_file_error));
                    }
                } else {
                    // Only the constructor is called and the object is not stored. The saving
                    // toast and an interstitial follow at once.
                    new DownloadMediaInserter(this, currentPreview);
                    ToastUtil.showErrorToast(PreviewActivity.this, getString(R.string.main_saving) + "...");
                    InterstitialHelper.getInstance().show(PreviewActivity.this);
                }
                break;
            case R.id.shareBtn:
                // Uses currentPost, which is assigned only from a database record in loadPreviews
                // or from a finished-save event.
                MediaShareUtils.shareHistoryItem(mContext, currentPost);
                break;
            case R.id.saveBtn:
                // Type 8 holds several items, and only the first item's local file is sent to
                // Instagram. Other types pass the post's single file path, which is treated as
                // video when the type is 1 or 2.
                if (currentPost.getType() == 8) {
                    StoryItem storyItem = currentPost.items.get(0);
                    File file = new File(storyItem.isVideo() ? storyItem.resolveVideoPath(mContext) : storyItem.resolveImagePath(mContext));
                    MediaShareUtils.shareToInstagram(mContext, file.getAbsolutePath(), storyItem.isVideo(), currentPost.getCaption());
                } else
                    MediaShareUtils.shareToInstagram(mContext, currentPost.getFilePath(), currentPost.getType() == 1 || currentPost.getType() == 2, currentPost.getCaption());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every registered player, not only the visible one, so none outlives the screen.
        if (playerMap != null) {

            for (Integer key : playerMap.keySet()) {
                MyVideoPlayer videoPlayer = playerMap.get(key);
                if (videoPlayer != null)
                    videoPlayer.release();
            }
        }

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // LoadingStateEvent(0) is posted only when the post was downloaded and request-data mode
        // is off.
        if (downloaded) {
            if (!StorySaverConfig.getInstance(PreviewActivity.this).isRequestDataType())
                EventBus.getDefault().post(new LoadingStateEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolbarEvent event) {
        // State 0 shows the bottom bar and 1 hides it; other values change nothing.
        switch (event.state) {
            case 0:
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                bottomBar.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Only the player for the page last reported through setCurrentPosition is paused.
        if (playerMap != null && playerMap.containsKey(currentPosition)) {
            MyVideoPlayer videoPlayer = playerMap.get(currentPosition);
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (playerMap != null && playerMap.containsKey(currentPosition)) {
            MyVideoPlayer videoPlayer = playerMap.get(currentPosition);
            if (videoPlayer != null) {
                // State 5 is treated as paused, so playback resumes. Any other state calls
                // startPlayLogic instead.
                if (videoPlayer.getCurrentState() == 5) {
                    playerMap.get(currentPosition).onVideoResume();
                } else {
                    playerMap.get(currentPosition).startPlayLogic();
                }
            }
        }

        // Refreshes button state from the database and the file check on every resume. The null
        // checks cover a resume after initViews returned early without a preview.
        if (null != currentPreview && downloadButton != null && shareButton != null && saveButton != null) {
            CachedMedia cachedMedia1 = DbManager.getInstance().getRecord(PreviewActivity.this, currentPreview.id);
            if (cachedMedia1 != null) {
                boolean canDownload = MediaUtils.isDownloaded(PreviewActivity.this, cachedMedia1);
                if (canDownload) {
                    downloadButton.setImageResource(R.drawable.ic_downloaded);
                    saveButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    saveButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    downloadButton.setImageResource(R.drawable.ic_download);
                }
            } else {
                saveButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                downloadButton.setImageResource(R.drawable.ic_download);
            }
        }
    }

    private void loadProfileByUsername(String username) {
        showLoadingDialog(rootLayout);
        // The loading dialog is shown before the request. PreviewUserInfoCallback receives the
        // profile response.
        ApiFactory.createInstagramRetryApi(PreviewActivity.this)
                .fetchProfile("https://www.instagram.com/" + username + "/?__a=1")
                .enqueue(new PreviewUserInfoCallback(PreviewActivity.this));
    }

    private DownloadItem2 currentPreview;
    private DownloadItem currentPost;
    private AppCompatImageView downloadButton;
    private AppCompatImageView saveButton;
    private AppCompatImageView shareButton;

    private List<PreviewBean> previewList = new ArrayList<>();

    /**
     * Uses only urlList.get(0) and ignores further entries. It appends to previewList, so a second
     * call would add duplicate pages.
     */
    public void loadPreviews(List<DownloadItem2> urlList) {

        currentPreview = urlList.get(0);

        // A database record selects the saved branch, whose pages carry local file paths. Without
        // one, pages use only the remote URLs from the preview.
        CachedMedia cachedMedia1 = DbManager.getInstance().getRecord(PreviewActivity.this, currentPreview.id);
        if (cachedMedia1 != null) {
            downloaded = true;
            currentPost = MediaUtils.buildFileInfo(PreviewActivity.this, cachedMedia1);
            downloadButton.setImageResource(R.drawable.ic_downloaded);
        } else {
            downloaded = false;
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        if (downloaded) {

            try {

                PreviewBean.Poster poster = new PreviewBean.Poster();
                // The owner JSON must carry id and username. The avatar comes from profile_pic_url
                // or, when that key is absent, from profileUrl. A missing required key or
                // unparsable JSON lands in the catch and leaves previewList without pages for this
                // post.
                JSONObject json = new JSONObject(currentPost.getOwnerJson());

                poster.setUserID(json.getString("id"));
                poster.setUsername(json.getString("username"));
                poster.setFullname(json.optString("full_name", ""));
                String avatar = json.optString("profile_pic_url", null);
                if (avatar == null) avatar = json.getString("profileUrl");
                poster.setAvatar(avatar);

                // Type 0 adds one image page, type 1 one video page, and type 8 one page per story
                // item; any other type adds nothing.
                switch (currentPost.getType()) {

                    case 0:
                        PreviewBean bean1 = new PreviewBean();
                        bean1.setImageURL(currentPost.getImageUrl());
                        bean1.setImagePath(currentPost.getFilePath());
                        bean1.setVideo(false);
                        bean1.setDescribe(currentPost.getCaption());
                        bean1.setPoster(poster);
                        previewList.add(bean1);
                        break;

                    case 1:
                        PreviewBean bean2 = new PreviewBean();
                        bean2.setImageURL(currentPost.getImageUrl());
                        bean2.setVideoURL(currentPost.getVideoUrl());
                        bean2.setVideoPath(currentPost.getFilePath());
                        bean2.setVideo(true);
                        bean2.setDescribe(currentPost.getCaption());
                        bean2.setPoster(poster);
                        previewList.add(bean2);
                        break;

                    case 8:
                        // Each item page repeats the post's caption and poster.
                        for (StoryItem item : currentPost.items) {
                            PreviewBean runnable = new PreviewBean();
                            if (item.isVideo()) {
                                runnable.setImageURL(item.getImageUrl());
                                runnable.setVideoURL(item.getVideoUrl());
                                runnable.setVideoPath(item.resolveVideoPath(PreviewActivity.this));
                                runnable.setVideo(true);
                            } else {
                                runnable.setImageURL(item.getImageUrl());
                                runnable.setImagePath(item.resolveImagePath(PreviewActivity.this));
                                runnable.setVideo(false);
                            }
                            runnable.setDescribe(currentPost.getCaption());
                            runnable.setPoster(poster);
                            previewList.add(runnable);
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EXP-E", e.getMessage());
            }

        } else {


            try {

                PreviewBean.Poster poster = new PreviewBean.Poster();
                // Same mapping as the saved branch, but only remote fields are set, so these pages
                // carry URLs and no local paths.
                JSONObject json = new JSONObject(currentPreview.ownerJson);

                poster.setUserID(json.getString("id"));
                poster.setUsername(json.getString("username"));
                poster.setFullname(json.optString("full_name", ""));
                String avatar = json.optString("profile_pic_url", null);
                if (avatar == null) avatar = json.getString("profileUrl");
                poster.setAvatar(avatar);

                switch (currentPreview.getType()) {
                    case 0:
                        PreviewBean bean1 = new PreviewBean();
                        bean1.setImageURL(currentPreview.imageUrl);
                        bean1.setVideo(false);
                        bean1.setDescribe(currentPreview.title);
                        bean1.setPoster(poster);
                        previewList.add(bean1);
                        break;

                    case 1:
                        PreviewBean bean2 = new PreviewBean();
                        bean2.setImageURL(currentPreview.imageUrl);
                        bean2.setVideoURL(currentPreview.videoUrl);
                        bean2.setVideo(true);
                        bean2.setDescribe(currentPreview.title);
                        bean2.setPoster(poster);
                        previewList.add(bean2);
                        break;

                    case 8:
                        for (StoryItem item : currentPreview.items) {
                            PreviewBean runnable = new PreviewBean();
                            if (item.isVideo()) {
                                runnable.setImageURL(item.getImageUrl());
                                runnable.setVideoURL(item.getVideoUrl());
                                runnable.setVideo(true);
                            } else {
                                runnable.setImageURL(item.getImageUrl());
                                runnable.setVideo(false);
                            }
                            runnable.setDescribe(currentPreview.title);
                            runnable.setPoster(poster);
                            previewList.add(runnable);
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("EXP-E", e.getMessage());
            }
        }

        AnalyticsLogger.logNamedEvent(PreviewActivity.this, "Preview Page", "file = " + currentPreview.id + " download = " + downloaded);
    }

    private int currentPosition;
    private Map<Integer, MyVideoPlayer> playerMap = new HashMap<>();
    private RecyclerView recyclerView;
    private ListAdapter adapter;
    private RelativeLayout bottomBar;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsHolder event) {
        if (event.isEnabled() && event.getPayload() != null) {
            DownloadItem bean = event.getPayload();
            // Only a finished save whose key matches the current preview id updates the buttons;
            // events for other posts are ignored.
            if (bean.getKey().equals(currentPreview.id)) {
                downloadButton.setImageResource(R.drawable.ic_downloaded);
                saveButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                currentPost = bean;
                downloaded = true;
                Snackbar snackbar = Snackbar.make(rootLayout, R.string.tip_post_downloaded, Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.view_now).toUpperCase(), view -> {

                    Intent intent = new Intent(activity, NavHistoryActivity.class);
                    startActivity(intent);
                });
                snackbar.show();
                snackbar.setActionTextColor(0xFFD81B60);
            }
        }
    }

    @Override
    public void onTextClick(String tag) {
        // The first character picks the action: "#" opens TagActivity with the lowercased name
        // after the sign, and "@" loads that user's profile. Any other first character does
        // nothing.
        switch (tag.substring(0, 1)) {
            case "#":
                TagBean bean = new TagBean();
                bean.setName(tag.substring(1).toLowerCase());
                Intent intent = new Intent(PreviewActivity.this, TagActivity.class);
                intent.putExtra("tag", bean);
                startActivity(intent);
                break;
            case "@":
                loadProfileByUsername(tag.substring(1));
                break;
        }
    }

    RelativeLayout rootLayout;

    @Override
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void putVideoPlayer(int position, MyVideoPlayer player) {
        // The first player registered for a position is kept and later ones for the same position
        // are not stored, so only that first player is paused, resumed and released.
        if (playerMap != null && !playerMap.containsKey(position)) {
            Log.e("WADE", position + "    ");
            playerMap.put(position, player);
        }
    }
}
