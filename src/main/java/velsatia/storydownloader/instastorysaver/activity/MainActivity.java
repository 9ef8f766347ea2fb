/*
 * Runs the main signed-in screen. It sets up a side drawer, a toolbar with an account switcher, a
 * three-tab pager of follow list, home and feed fragments, and overlays for a download-feature tip
 * and a download animation that flies toward the history icon. initViews wires the views, loads
 * the stored accounts on a background thread and passes delayed or cross-thread work to mHandler
 * by message codes. EventBus events from other screens drive sorting, logout, ad refresh,
 * recreation, drawer closing and header updates; the subscription starts in initViews and ends in
 * onDestroy. Switching accounts or logging out rewrites the stored user and cookie, then leaves
 * through EmptyActivity, a delayed restart runnable or PreLoginActivity.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.liulishuo.filedownloader.FileDownloader;
import com.zaldadex.zjdownloadercommon.MoreAppsBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.obrobex.baseadlib.AdLib;
import com.obrobex.config.AdConfigFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.DownloadInsHowToActivity;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavSettingActivity;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.myview.ShareDialog;
import velsatia.storydownloader.instastorysaver.parse.base.BaseCheckActivity;
import velsatia.storydownloader.instastorysaver.util.AdSwitchManager;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.DialogBuilder;
import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.FaqConfigFactory;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RatingManager;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.StorageInfo;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.Account;
import unnamed.AdRefreshEvent;
import unnamed.AnimatorPath;
import unnamed.ApiFactory;
import unnamed.BillingClientWrapper;
import unnamed.CloseDrawerEvent;
import unnamed.ClipboardStore;
import unnamed.CrashReporter;
import unnamed.DownloadAnimEvent;
import unnamed.FinishActivitiesEvent;
import unnamed.FinishMainEvent;
import unnamed.GlobalFlags;
import unnamed.Holder;
import unnamed.ImageDialogHelper;
import unnamed.LogoutEvent;
import unnamed.MainPagerAdapter;
import unnamed.FeatureGate;
import unnamed.NativeAdLoader;
import unnamed.NetworkUtil;
import unnamed.PathEvaluator;
import unnamed.PathPoint;
import unnamed.QuitAdManager;
import unnamed.QuitAppDialog;
import unnamed.RecreateEvent;
import unnamed.RefreshUserInfoEvent;
import unnamed.StorySaverConfig;
import unnamed.OptionsHolder;
import unnamed.PreferenceUtil;
import unnamed.PrefsHelper;
import unnamed.SortChangedEvent;
import unnamed.UpdateDialogOwner;
import unnamed.HistoryDownloadEvent;
import unnamed.UserAccountAdapter;
import unnamed.UserDao;

/**
 * Handles clicks from its own views through onClick, and account picks from both the drawer list
 * and the toolbar popup list through onItemClick.
 */
public class MainActivity extends BaseCheckActivity implements View.OnClickListener, UserAccountAdapter.OnItemClickListener {
    public static final String FLAG_FROM = "from";
    public static final String FROM_NOTIFICATION = "from_notification";
    private LinearLayout nativeAdLayout;
    private ImageView img_tool_head, img_nav_head, img_nav_check_user_list, img_more, img_history, img_drawer_red_flag, img_save_flag,
            act_main_copy_link;
    /**
     * A new image is created by each startDownloadAnim call. During the animation, the
     * ObjectAnimator moves it through setNewLocation.
     */
    ImageView animImageView;
    private TextView tv_tool_username, tv_tool_fullname, tv_nav_username, tv_nav_fullname, tv_version, act_main_cover_btn_ok, act_main_cover_how_to;
    private ImageView act_main_cover_close;
    private RelativeLayout act_main_new_feature,rel_history;
    private View act_main_new_feature_bg;
    private LottieAnimationView act_main_new_feature_ani;
    private RelativeLayout act_main_new_feature_root;
    private LinearLayout moreAppLayout;
    private LinearLayout lin_main_tool_user, lin_nav_fun, lin_nav_user;
    private DrawerLayout drawerLayout;
    private LinearLayout removdAd;
    /**
     * Popup anchored to the toolbar user area. It holds the account list plus the add-account and
     * logout rows, and all of them report back to onClick.
     */
    private ShareDialog pop_user;
    /**
     * Sort menu anchored to img_more. Its rows post SortChangedEvent codes. The default row is
     * shown or hidden each time the menu opens.
     */
    private ShareDialog sort_popWindow;
    /**
     * Bound to img_history in initViews. setDownloadNum fills it with the stored download_count,
     * and a null check covers the period before binding.
     */
    private Badge badge;
    /**
     * Both adapters get the same userDbModels list and login user, so one load fills the drawer
     * list and the popup list together.
     */
    UserAccountAdapter drawerUserAdapter;
    UserAccountAdapter popupUserAdapter;
    Account mLoginUser;
    int touchNum;

    /**
     * What codes for mHandler messages. CHECK_NO_STORAGE carries the free megabytes in arg1, and
     * INIT_BOTTOM_AD is sent 300 ms into initViews. INIT_QUIT_AD is passed as the first argument
     * of the RefreshUserInfoEvent that initViews posts.
     */
    private final int CHECK_NO_STORAGE = 2;
    private final int GET_USER_LIST = 1;
    private final int INIT_BOTTOM_AD = 3;
    private final int INIT_QUIT_AD = 4;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new MainHandler(this);
    /**
     * Lets the first onResume show the native ad without reloading it. Every later resume calls
     * reload before the ad is used again.
     */
    private boolean firstRun = true;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled off the main thread by LoadUserListRunnable. The toolbar popup refuses to open while
     * it is empty, and the logout handler treats index 0 as the signed-in account.
     */
    List<Account> userDbModels = new ArrayList<>();
    private CheckBox checkBox_night;
    /**
     * Only compared with "story" in this class, to pick the analytics label for search, history,
     * add-account and logout clicks.
     */
    private String currentFragment = "";
    /**
     * initViews forces this to false, so the tab order is follows, home, feed. initPage and the
     * drawer shortcuts map page indexes by this same flag.
     */
    private boolean mainPageTestStatus = false;
    /**
     * Set by initPage. It is true only when the chosen tab is the follows list, and it decides
     * whether the sort menu offers its default row.
     */
    private boolean defaultShowStatus = false;
    /**
     * Created only when isShowRemoveAd allows it, and null otherwise. For that reason, the
     * purchase click and onDestroy both check for null.
     */
    private BillingClientWrapper billingHelper;

    /**
     * Exit path used by quitApp. It resets media state and unbinds the file download service only
     * while it is connected, then re-initialises the managers and finishes. Any exception is
     * printed, so quitting does not throw.
     */
    private void finishMe(){
            try{
                MediaUtils.resetActivityState();
                if(FileDownloader.getImpl().isServiceConnected()){
                    FileDownloader.getImpl().unBindService();
                }
                MediaUtils.initManagers(this);
                finish();
            }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The limiter check wins first: a limited user never sees the remove-ads offer. Otherwise all
     * three must hold: not purchased, ads enabled, and billing enabled remotely. For example, an
     * unpurchased user with ads on but billing off remotely gets false.
     */
    private boolean isShowRemoveAd() {
        if (ClickLimiter.getInstance().isLimited(this)) {
            return false;
        }
        return !BillingClientWrapper.isPurchased(this)
                && AdSwitchManager.getInstance().isAdEnabled(this)
                && RemoteConfig.isEnableBilling(this);
    }

    /**
     * Set in onPause when the process is no longer in the foreground. onResume reads it for the
     * rating check and then clears it.
     */
    public boolean wasBackground = false;

    /**
     * 判断app是否在后台
     */
    private boolean isApplicationBroughtToBackground() {
        // Only this app's own process is inspected. A missing process entry counts as foreground.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume(){
        DebugLog.print("0825>>>>>>>>>>>>>>>main onResume");
        BaseCheckActivity.isShareto = false;
        // Reads the latest intent, because onNewIntent replaces it with setIntent.
        String shareUrl = getIntent().getStringExtra("shareUrl");
        DebugLog.print("0825>>>>>>>>>>>>>>>main shareUrl="+shareUrl);
        // GlobalFlags.lastShareUrl stops the same shared link from opening history again on every
        // later resume. A new link, or one that differs from the last handled one, passes.
        if(!TextUtils.isEmpty(shareUrl)&&!TextUtils.equals(GlobalFlags.lastShareUrl,shareUrl)){
            if(RemoteConfig.isUseDownloadIns(this)){
                // The static flag is cleared at the top of each resume and set again only when a
                // shared link is forwarded, both before super.onResume runs.
                isShareto = true;
                Intent intent = new Intent(this, NavHistoryActivity.class);
                intent.putExtra("shareUrl", shareUrl);
                startActivity(intent);
                GlobalFlags.lastShareUrl = shareUrl;
            }
        }
        super.onResume();
        // The stored rating request is a flag: once set, the dialog shows after each return from
        // the background.
        if (StorySaverConfig.getInstance(this).isRequestDataType() && wasBackground) {
            DialogManager.getInstance().showRatingDialog(this);
        }
        // The flag is set after the check above. The dialog therefore appears no earlier than a
        // later resume that follows a trip to the background.
        if (GlobalFlags.ratingPending && !StorySaverConfig.getInstance(this).isRequestDataType()) {
            StorySaverConfig.getInstance(this).setRequestDataType(true);
            StorySaverConfig.getInstance(this).save(this);
        }
        if(GlobalFlags.ratingPending){
            new RatingManager().showDownloadRating(this);
        }
        // A disabled holder makes setDownloadNum skip the snackbar, so a resume only refreshes the
        // history badge count.
        OptionsHolder holder = new OptionsHolder();
        holder.setEnabled(false);
        setDownloadNum(holder);

        // The ad is shown from the loader's current state first. When this is not the first
        // resume, reload is requested just after.
        if (RemoteConfig.isShowFeedOrMainAd(this)) {
            NativeAdLoader.getInstance().showAd(activity, nativeAdLayout);
        }
        if (firstRun) {
            firstRun = false;
        } else {
            NativeAdLoader.getInstance().reload(this);
        }

        // Keeps the visible night-mode checkbox in step with the stored flag, which may have
        // changed on another screen while this one was paused.
        if (checkBox_night.getVisibility() == View.VISIBLE) {
            checkBox_night.setChecked((boolean) PreferenceUtil.getValue(MainActivity.this, "story_saver_config", "nightMode", false));
        }
        // Cleared only after the rating check above has used it, so the next background trip must
        // set it again.
        wasBackground = false;
        // The paste dialog is dismissed only when the clipboard check is enabled, a link is on the
        // clipboard and it differs from GlobalFlags.lastClipboardUrl.
        String newCookie = ClipboardStore.getClipboardUrl(this);
        if(ImageDialogHelper.isShowing()&&FeatureGate.getInstance(this).isEnabled()&& !TextUtils.equals(GlobalFlags.lastClipboardUrl,newCookie)&&!TextUtils.isEmpty(newCookie)){
            ImageDialogHelper.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would keep returning the first intent and miss a
        // newly shared link.
        setIntent(intent);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Only a move of the whole process out of the foreground counts. Opening another screen of
        // this app leaves the flag false.
        if (isApplicationBroughtToBackground()) {
            wasBackground = true;
        }
    }

    @Override
    public void onBackPressed() {
        // isOpen is never assigned in this class. Back closes the drawer when it is true and
        // otherwise goes to the exit flow.
        if(isOpen){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else {
            showExitAppDialog();
        }
    }
    /**
     * The snackbar needs three things: an empty download_list, an enabled holder and the remote
     * switch. Its action opens the how-to flow through HistoryNavClickListener. The badge always
     * shows the stored download_count, which defaults to 0.
     */
    private void setDownloadNum(OptionsHolder holder) {
        if (PreferenceUtil.getList(activity, "download_list").size() == 0 && holder.isEnabled() &&RemoteConfig.isShowDownloadSnackbar(this)) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.drawerLayout), R.string.history_tips, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.how_to).toUpperCase(), new HistoryNavClickListener(this,holder));
            snackbar.show();
        }
        if (badge != null) {
            badge.setBadgeNumber((Integer) PreferenceUtil.getValue(activity, "download_count", "download_count", 0));
        }

    }
    /**
     * The quit dialog appears only when the quit ad is ready, with listeners for its buttons and
     * keys. Otherwise the app exits at once through quitApp.
     */
    private void showExitAppDialog() {
        if(QuitAdManager.getInstance().isReady()){
            Dialog exitDialog = new QuitAppDialog(this, new QuitListener(this));
            exitDialog.setOnKeyListener(new QuitAppKeyListener(this));
            exitDialog.show();
        }else{
            quitApp();
        }
    }

    @Override
    public void initViews() {
        DebugLog.print("0825>>>>>>>>>>>>>>>main initViews");
        // Guarded because EventBus rejects registering the same subscriber twice, and initViews
        // can run again, for example after recreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The firstLogin flag is logged as a login success once, then cleared so later launches do
        // not count it again.
        if ((boolean) PreferenceUtil.getValue(activity, "story_saver_config", "firstLogin", false)) {
            AnalyticsLogger.logNamedEvent(activity,"loginSuccessRate","successNum");
            PreferenceUtil.putValue(activity, "story_saver_config", "firstLogin", false);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        tv_tool_username = (TextView) findViewById(R.id.tv_tool_username);
        tv_tool_fullname = (TextView) findViewById(R.id.tv_tool_fullname);
        tv_nav_username = (TextView) findViewById(R.id.tv_nav_username);
        tv_nav_fullname = (TextView) findViewById(R.id.tv_nav_fullname);
        img_tool_head = (ImageView) findViewById(R.id.img_tool_head);
        img_nav_head = (ImageView) findViewById(R.id.img_nav_head);
        tv_version = (TextView) findViewById(R.id.tv_version);
        nativeAdLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
        img_drawer_red_flag = (ImageView) findViewById(R.id.img_drawer_red_flag);
        img_save_flag = (ImageView) findViewById(R.id.img_save_red_flag);
        checkBox_night = (CheckBox) findViewById(R.id.checkbox_night);
        findViewById(R.id.lin_nav_time).setVisibility(View.VISIBLE);
        // Flips the stored night-mode flag, treating a null value as false. It then opens
        // EmptyActivity with showAnim and closes this screen, so the main screen is rebuilt with
        // the new setting.
        checkBox_night.setOnClickListener(v -> {
            if(ClickLimiter.getInstance().isFastClick())return;
            Boolean flag = (Boolean) PreferenceUtil.getValue(mContext, "story_saver_config", "nightMode", false);
            flag = !(flag == null ? false : flag);
            PreferenceUtil.putValue(mContext, "story_saver_config", "nightMode", flag);
            Intent intent = new Intent(activity, EmptyActivity.class).putExtra("showAnim", true);
            startActivity(intent);
            finish();
        });
        mLoginUser = PrefsHelper.getInstance().getUser(this);
        // Without a stored user, the screen shows an error and returns before any list, adapter or
        // pager is set up. Fields set further down stay null for the rest of this instance.
        if (mLoginUser == null) {
            ToastUtil.showErrorToast(this, getString(R.string.account_error));
            finish();
            return;
        }
        GlideImageLoader.loadCircleImageShared(this, mLoginUser.getProfilePicUrl(), img_tool_head);
        GlideImageLoader.loadCircleImageShared(this, mLoginUser.getProfilePicUrl(), img_nav_head);
        tv_tool_username.setText(mLoginUser.getUsername());
        tv_nav_username.setText(mLoginUser.getUsername());
        // When there is no full name, the username is shown in both the toolbar and the drawer.
        if (!TextUtils.isEmpty(mLoginUser.getFullName())) {
            tv_tool_fullname.setText(mLoginUser.getFullName());
            tv_nav_fullname.setText(mLoginUser.getFullName());
        } else {
            tv_tool_fullname.setText(mLoginUser.getUsername());
            tv_nav_fullname.setText(mLoginUser.getUsername());
        }
        tv_version.setText(MediaShareUtils.getVersionName(mContext));
        tv_version.setOnClickListener(new DebugUnlockClickListener(this));
        findViewById(R.id.img_nav_back).setOnClickListener(this);
        findViewById(R.id.img_tool_nav).setOnClickListener(this);
        img_nav_check_user_list = (ImageView) findViewById(R.id.img_nav_check_user_list);
        img_nav_check_user_list.setOnClickListener(this);
        lin_nav_fun = (LinearLayout) findViewById(R.id.lin_nav_fun);
        lin_nav_user = (LinearLayout) findViewById(R.id.lin_nav_user);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rectv_drawer_social_account);

        findViewById(R.id.txt_add_account).setOnClickListener(this);
        findViewById(R.id.lin_nav_history).setOnClickListener(this);
        findViewById(R.id.lin_nav_feed).setOnClickListener(this);
        findViewById(R.id.lin_nav_story).setOnClickListener(this);
        findViewById(R.id.lin_nav_follow).setOnClickListener(this);
        findViewById(R.id.lin_nav_favorite).setOnClickListener(this);
        findViewById(R.id.lin_nav_how_to).setOnClickListener(this);
        findViewById(R.id.lin_nav_save).setOnClickListener(this);
        findViewById(R.id.lin_nav_setting).setOnClickListener(this);
        findViewById(R.id.lin_nav_share).setOnClickListener(this);
        removdAd = (LinearLayout) findViewById(R.id.lin_nav_remove_ad);
        moreAppLayout = (LinearLayout) findViewById(R.id.lin_nav_more_app);
        moreAppLayout.setOnClickListener(this);
        removdAd.setOnClickListener(this);
        // Remove-ads starts hidden and is shown only when the offer is allowed and the billing
        // wrapper already knows a non-empty price.
        removdAd.setVisibility(View.GONE);
        if (isShowRemoveAd()) {
            if (!TextUtils.isEmpty(BillingClientWrapper.getPrice(this))) {
                removdAd.setVisibility(View.VISIBLE);
            }
        }
        // Billing connects only for users who may see the offer. For everyone else, billingHelper
        // stays null.
        if(isShowRemoveAd()) {
            initBilling();
        }
        // Purchasers and limited users also lose the more-apps row.
        if(BillingClientWrapper.isPurchased(this)||ClickLimiter.getInstance().isLimited(this)){
            moreAppLayout.setVisibility(View.GONE);
        }
        img_more = (ImageView) findViewById(R.id.img_more);
        img_more.setOnClickListener(this);
        img_history = (ImageView) findViewById(R.id.img_history);
        rel_history = (RelativeLayout) findViewById(R.id.rel_history);
        rel_history.setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        sort_popWindow = new ShareDialog(this, img_more, R.layout.popup_sort_window);
        ((TextView) sort_popWindow.getLayoutView().findViewById(R.id.tv_sort_1)).setText(getString(R.string.sort) + " (A-Z)");
        ((TextView) sort_popWindow.getLayoutView().findViewById(R.id.tv_sort_3)).setText(getString(R.string.sort) + " (Z-A)");
        sort_popWindow.getLayoutView().findViewById(R.id.lin_sort_a_z).setOnClickListener(this);
        sort_popWindow.getLayoutView().findViewById(R.id.lin_sort_z_a).setOnClickListener(this);
        sort_popWindow.getLayoutView().findViewById(R.id.lin_sort_recent).setOnClickListener(this);
        sort_popWindow.getLayoutView().findViewById(R.id.lin_sort_oldest).setOnClickListener(this);
        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        initRedDotStatus();
        // The ad library must be initialised here, before AdLib.showTips below uses it.
        AdLib.Config builder = new AdLib.Config();
        builder.url = "https://ad.example/StorySaver";
        builder.publisherId = AdConfigFactory.getPublisherId(this);
        builder.debug = false;
        AdLib.init(this, builder);
        // When requestPermission returns true, the rating prompt gets first chance. The follow
        // tip, styled by the stored night flag, shows only when no rating was shown.
        if (PermissionHelper.requestPermission(this, null)) {
            if(!new RatingManager().maybeShowRating(this)){
                boolean isNight = ((boolean) PreferenceUtil.getValue(MainActivity.this, "story_saver_config", "nightMode", false));
                AdLib.showTips(this, "\"" + getString(R.string.app_name) + "\" - \"" + getString(R.string.follow_by_scan) + "\"",isNight);
            }
        }
        StorageInfo storageInfo = new StorageInfo();
        float spaceInMb = storageInfo.getFreeSpaceMb();
        // Less than 10 MB free sends CHECK_NO_STORAGE with the truncated amount. For example, 7.8
        // MB arrives as arg1 = 7.
        if (spaceInMb < 10) {
            Message message = Message.obtain();
            message.what = CHECK_NO_STORAGE;
            message.arg1 = (int) spaceInMb;
            mHandler.sendMessage(message);
        }

        lin_main_tool_user = (LinearLayout) findViewById(R.id.lin_main_tool_user);
        lin_main_tool_user.setOnClickListener(this);
        pop_user = new ShareDialog(this, lin_main_tool_user, R.layout.popup_user);
        RecyclerView pop_rectv = (RecyclerView) pop_user.getLayoutView().findViewById(R.id.rectv_social_account);
        pop_user.getLayoutView().findViewById(R.id.lin_add_account).setOnClickListener(this);
        pop_user.getLayoutView().findViewById(R.id.lin_logout).setOnClickListener(this);
        pop_rectv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Both adapters start empty and share userDbModels. They show accounts once the background
        // loader fills the list and reports through mHandler.
        drawerUserAdapter = new UserAccountAdapter(this, userDbModels, mLoginUser);
        popupUserAdapter = new UserAccountAdapter(this, userDbModels, mLoginUser);
        pop_rectv.setAdapter(popupUserAdapter);
        recyclerView.setAdapter(drawerUserAdapter);
        drawerUserAdapter.setOnItemClickListener(this);
        popupUserAdapter.setOnItemClickListener(this);
        new Thread(new LoadUserListRunnable(this)).start();
        // The bottom ad is started 300 ms later through the handler instead of inline.
        mHandler.sendEmptyMessageDelayed(INIT_BOTTOM_AD, 300);
        // Binding the badge to img_history places the download count at the icon's top end corner.
        badge = new QBadgeView(this).bindTarget(img_history).setBadgeGravity(Gravity.END | Gravity.TOP);
        ArrayList<Fragment> fragments = new ArrayList<>();
        mainPageTestStatus = false;
        String[] tabTitles;

        if (mainPageTestStatus) {
            fragments.add(new FeedFragment());
            fragments.add(new MainFragment());
            fragments.add(new FollowUserListFragment());
            tabTitles = new String[]{getString(R.string.feed), getString(R.string.home), getString(R.string.follows)};
        } else {
            fragments.add(new FollowUserListFragment());
            fragments.add(new MainFragment());
            fragments.add(new FeedFragment());
            tabTitles = new String[]{getString(R.string.follows), getString(R.string.home), getString(R.string.feed)};
        }

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab titles are not taken from the adapter. The loop below sets them by position from
        // tabTitles, which must have as many entries as fragments.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        // Runs after the tabs exist, because it selects the saved tab through tabLayout.
        initPage();
        act_main_new_feature_ani = (LottieAnimationView) findViewById(R.id.act_main_new_feature_ani);
        act_main_copy_link = (ImageView) findViewById(R.id.act_main_copy_link);
        act_main_copy_link.setOnClickListener(this);
        act_main_new_feature_root = (RelativeLayout) findViewById(R.id.act_main_new_feature_root);
        act_main_new_feature = (RelativeLayout) findViewById(R.id.act_main_new_feature);
        act_main_new_feature_bg = findViewById(R.id.act_main_new_feature_bg);
        act_main_new_feature_bg.setOnClickListener(this);
        act_main_cover_btn_ok = (TextView) findViewById(R.id.act_main_cover_btn_ok);
        act_main_cover_btn_ok.setOnClickListener(this);
        act_main_cover_how_to = (TextView) findViewById(R.id.act_main_cover_how_to);
        act_main_cover_how_to.setText(Html.fromHtml("<u>" + getString(R.string.how_do_download_videos_photos) + "?</u>"));
        act_main_cover_how_to.setOnClickListener(this);
        act_main_cover_close = (ImageView) findViewById(R.id.act_main_cover_close);
        act_main_cover_close.setOnClickListener(this);
        // Needs the overlay views found just above, so it must stay after them.
        showDownloadTips();
        // This is handled by this activity's own subscriber, which calls getUserInfo when the
        // event's refresh flag is set.
        EventBus.getDefault().post(new RefreshUserInfoEvent(INIT_QUIT_AD,true));
        new UpdateDialogOwner().checkUpdate(this);
    }
    private boolean is_add_user = false;
    boolean isOpen;

    /**
     * Maps the saved main_page_index (default 0) to the current tab order. With mainPageTestStatus
     * false, index 2 is the feed, which hides the sort button, and index 0 is the follows list,
     * which enables the default sort row. An index outside the tab count leaves the selection
     * alone.
     */
    final void initPage() {
        int showPageIndex = (int) PrefsHelper.getInstance().getConfig(this, "main_page_index", 0);
        if(mainPageTestStatus){
            if (showPageIndex == 0) {
                img_more.setVisibility(View.GONE);
            } else {
                img_more.setVisibility(View.VISIBLE);
            }
            if (showPageIndex == 2) {
                defaultShowStatus = true;
            } else {
                defaultShowStatus = false;
            }
        }else{
            if (showPageIndex == 2) {
                img_more.setVisibility(View.GONE);
            } else {
                img_more.setVisibility(View.VISIBLE);
            }
            if (showPageIndex == 0) {
                defaultShowStatus = true;
            } else {
                defaultShowStatus = false;
            }
        }
        if (tabLayout != null&&showPageIndex<tabLayout.getTabCount()) {
            Objects.requireNonNull(tabLayout.getTabAt(showPageIndex)).select();
        }
    }
    /**
     * Both red dots show until the saved-items row is clicked once. That click stores
     * setClickSaveStatus(true) and calls this again to hide them.
     */
    private void initRedDotStatus() {
        if (!StorySaverConfig.getInstance(this).isClickSaveStatus()) {
            img_save_flag.setVisibility(View.VISIBLE);
            img_drawer_red_flag.setVisibility(View.VISIBLE);
        } else {
            img_save_flag.setVisibility(View.GONE);
            img_drawer_red_flag.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Drops clicks that arrive too soon after the previous one, before any case runs.
        if(ClickLimiter.getInstance().isFastClick())return;
        switch (v.getId()) {
            case R.id.img_nav_back:
            case R.id.img_tool_nav:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.lin_nav_setting:
                startActivity(new Intent(activity, NavSettingActivity.class));
                AnalyticsLogger.logNamedEvent(activity,"clickToJump","main_to_setting");
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","setting");
                Log.d("home_drawer_click","setting");
                break;
            case R.id.lin_nav_remove_ad:
                drawerLayout.closeDrawer(GravityCompat.START);
                // billingHelper exists only when isShowRemoveAd allowed it in initViews.
                // Otherwise, the click only closes the drawer and logs.
                if(billingHelper!=null){
                    billingHelper.launchPurchase();
                }
                AnalyticsLogger.logNamedEvent(this,"noads","click");
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","remove ads");
                Log.d("home_drawer_click","remove ads");
                break;
            case R.id.lin_nav_more_app: {
                AnalyticsLogger.logNamedEvent(this,"moreapp_click","show");
                Log.d("moreapp_click","show");
                    // Without a connection, it shows the no-network message and returns after
                    // logging moreapp_click, so the drawer-click event is not logged.
                    if(!NetworkUtil.isConnected(this)){
                        NetworkUtil.showNoNetwork(this);
                        return;
                    }
                    MoreAppsBuilder builder = new MoreAppsBuilder();
                    builder.setNightMode((Boolean) PrefsHelper.getInstance().getConfig(this, "nightMode", false));
                    builder.setTitle(getString(R.string.magic_app_show_title));
                    builder.setPromoSource("storysaver");
                    builder.setLanguage(LanguageUtil.getLanguageCode(this));
                    builder.setUrl("https://promo.example/storysaver/index.html");
                    builder.open(this, new MoreAppClickListener(this));
                    AnalyticsLogger.logNamedEvent(this,"home_drawer_click","more app");
                    Log.d("home_drawer_click","more app");
                break;
            }
            case R.id.lin_nav_share:
                drawerLayout.closeDrawer(GravityCompat.START);
                DialogManager.getInstance().showBottomSheet(this);
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","share app");
                Log.d("home_drawer_click","share app");
                break;
            case R.id.lin_nav_story:
                    // Index 1 is the home tab in both orders, so no flag check is needed. 8388611
                    // is the value of GravityCompat.START.
                    PrefsHelper.getInstance().putConfig(this, "main_page_index",1);
                    initPage();
                    drawerLayout.closeDrawer(8388611);
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","story");
                Log.d("home_drawer_click","story");
                break;
            // The feed sits at index 0 in the test order and at index 2 in the default order.
            case R.id.lin_nav_feed:
                if(mainPageTestStatus){
                    PrefsHelper.getInstance().putConfig(this, "main_page_index",0);
                }else{
                    PrefsHelper.getInstance().putConfig(this, "main_page_index",2);
                }
                initPage();
                drawerLayout.closeDrawer(8388611);
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","feed");
                Log.d("home_drawer_click","feed");
                break;
            // The follows list sits at index 2 in the test order and at index 0 in the default
            // order, mirroring the feed case.
            case R.id.lin_nav_follow:
                if(mainPageTestStatus){
                    PrefsHelper.getInstance().putConfig(this, "main_page_index",2);
                }else{
                    PrefsHelper.getInstance().putConfig(this, "main_page_index",0);
                }
                initPage();
                drawerLayout.closeDrawer(8388611);
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","follow");
                Log.d("home_drawer_click","follow");
                break;
            case R.id.lin_nav_favorite:
                AnalyticsLogger.logNamedEvent(activity,"clickToJump","main_to_favorite");
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(activity, FavoriteActivity.class));
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","favorite");
                Log.d("home_drawer_click","favorite");
                break;
            case R.id.lin_nav_save:
                // Stores the click before opening the screen and refreshes the red dots at once.
                StorySaverConfig.getInstance(this).setClickSaveStatus(true);
                StorySaverConfig.getInstance(this).save(this);
                initRedDotStatus();
                AnalyticsLogger.logNamedEvent(activity,"clickToJump","main_to_save");
                startActivity(new Intent(activity, UserSavedActivity.class));
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","save");
                Log.d("home_drawer_click","save");
                break;
            case R.id.lin_nav_history:
                AnalyticsLogger.logNamedEvent(activity,"clickToJump","main_to_history");
                startActivity(new Intent(activity, NavHistoryActivity.class));
                AnalyticsLogger.logNamedEvent(this,"history_click","\u4fa7\u8fb9\u680f");
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","history");
                Log.d("home_drawer_click","history");
                break;
            case R.id.lin_nav_how_to:
                FaqConfigFactory.openFaq(this,(boolean) PrefsHelper.getInstance().getConfig(this, "nightMode", false),"how to page");
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","how to");
                Log.d("home_drawer_click","how to");
                break;
            case R.id.img_search:
                if("story".equals(currentFragment)){
                    AnalyticsLogger.logNamedEvent(this,"search_click","\u603bstory\u9875");
                }else{
                    AnalyticsLogger.logNamedEvent(this,"search_click","feed\u9875");
                }
                AnalyticsLogger.logNamedEvent(activity,"clickToJump","main_to_search");
                startActivity(new Intent(activity, SearchActivity.class));
                break;
            case R.id.img_more:
                // The default sort row is enabled only for the follows page, as recorded by
                // initPage. When hidden, its listener is removed as well.
                LinearLayout lin_sort_oldest = (LinearLayout) sort_popWindow.getLayoutView().findViewById(R.id.lin_sort_default);
                if (defaultShowStatus) {
                    lin_sort_oldest.setVisibility(View.VISIBLE);
                    lin_sort_oldest.setOnClickListener(this);
                } else {
                    lin_sort_oldest.setVisibility(View.GONE);
                    lin_sort_oldest.setOnClickListener(null);
                }
                sort_popWindow.showAsDropDown(img_more);
                break;
            case R.id.lin_sort_a_z:
                // Each row posts a numeric sort code for the subscribers: 1 A-Z, 4 Z-A, 2 recent,
                // 3 oldest, 5 default.
                EventBus.getDefault().post(new SortChangedEvent(1));
                sort_popWindow.dismiss();
                AnalyticsLogger.logNamedEvent(this,"sort_click","A-Z");
                break;
            case R.id.lin_sort_z_a:
                EventBus.getDefault().post(new SortChangedEvent(4));
                sort_popWindow.dismiss();
                AnalyticsLogger.logNamedEvent(this,"sort_click","Z-A");
                break;
            case R.id.lin_sort_recent:
                EventBus.getDefault().post(new SortChangedEvent(2));
                sort_popWindow.dismiss();
                AnalyticsLogger.logNamedEvent(this,"sort_click","recent");
                break;
            case R.id.lin_sort_oldest:
                EventBus.getDefault().post(new SortChangedEvent(3));
                sort_popWindow.dismiss();
                AnalyticsLogger.logNamedEvent(this,"sort_click","oldest");
                break;
            case R.id.lin_sort_default:
                EventBus.getDefault().post(new SortChangedEvent(5));
                sort_popWindow.dismiss();
                AnalyticsLogger.logNamedEvent(this,"sort_click","default");
                break;
            case R.id.lin_add_account:
                pop_user.dismiss();
                if("story".equals(currentFragment)){
                    AnalyticsLogger.logNamedEvent(this,"addaccount_click","\u603bstory\u9875");
                    Log.d("addaccount_click","\u603bstory\u9875");
                }else{
                    AnalyticsLogger.logNamedEvent(this,"addaccount_click","feed\u9875");
                    Log.d("addaccount_click","feed\u9875");
                }
                AnalyticsLogger.logNamedEvent(activity,"clickToJump","main_tool_add");
                // Cookies are cleared before the login screen opens, so the new sign-in does not
                // start with the current account's session.
                CookieManager.getInstance().removeAllCookie();
                startActivity(new Intent(activity, PreLoginActivity.class));
                break;
            case R.id.lin_logout:
                pop_user.dismiss();
                if("story".equals(currentFragment)){
                    AnalyticsLogger.logNamedEvent(this,"logout_click","\u603bstory\u9875");
                    Log.d("logout_click","\u603bstory\u9875");
                }else{
                    AnalyticsLogger.logNamedEvent(this,"logout_click","feed\u9875");
                    Log.d("logout_click","feed\u9875");
                }
                DialogBuilder builder = new DialogBuilder(activity);
                builder.setTitle(getString(R.string.logout));
                builder.setMessage(getString(R.string.sure_logout));
                builder.setPositiveButton(getString(R.string.ok));
                builder.setNegativeButton(getString(R.string.cancel));
                // The logout itself is left to LogoutListener and happens only if the user
                // confirms the dialog.
                DialogManager.getInstance().showInfoDialog(builder, new LogoutListener(this));
                break;
            case R.id.img_nav_check_user_list:
                // The arrow is rotated from the state before the toggle. is_add_user then flips
                // and switches the drawer between the function list and the account list.
                MediaUtils.rotateView(img_nav_check_user_list, is_add_user);
                is_add_user = !is_add_user;
                if (is_add_user) {
                    lin_nav_fun.setVisibility(View.GONE);
                    lin_nav_user.setVisibility(View.VISIBLE);
                } else {
                    lin_nav_fun.setVisibility(View.VISIBLE);
                    lin_nav_user.setVisibility(View.GONE);
                }
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","\u7528\u6237\u4fe1\u606f\u7bad\u5934");
                Log.d("home_drawer_click","\u7528\u6237\u4fe1\u606f\u7bad\u5934");
                break;
            case R.id.txt_add_account:
                AnalyticsLogger.logNamedEvent(this,"addaccount_click","\u4fa7\u8fb9\u680f");
                Log.d("addaccount_click","\u4fa7\u8fb9\u680f");
                CookieManager.getInstance().removeAllCookie();
                startActivity(new Intent(activity, PreLoginActivity.class));
                break;
            case R.id.lin_main_tool_user:
                // The list is filled asynchronously. Until it arrives, the popup would be empty,
                // so a wait message is shown instead.
                if (userDbModels.size() == 0) {
                    ToastUtil.showErrorToast(this, "Getting user list, please wait...");
                    return;
                }
                pop_user.showAsDropDown(lin_main_tool_user);
                break;
            case R.id.rel_history:
                if("story".equals(currentFragment)){
                    AnalyticsLogger.logNamedEvent(this,"history_click","\u603bstory\u9875");
                }else{
                    AnalyticsLogger.logNamedEvent(this,"history_click","feed\u9875");
                }
                startActivity(new Intent(activity, NavHistoryActivity.class));
                AnalyticsLogger.logNamedEvent(this,"home_drawer_click","history");
                Log.d("home_drawer_click","history");
                break;
            case R.id.act_main_cover_how_to:
                startActivity(new Intent(this, DownloadInsHowToActivity.class));
                hideNewFeature();
                break;
            case R.id.act_main_cover_close:
            case R.id.act_main_cover_btn_ok:
            case R.id.act_main_new_feature_bg:
                hideNewFeature();
                break;
            case R.id.act_main_copy_link:
                // Closes the tip overlay before the paste dialog opens, which also clears the
                // first-run flags.
                hideNewFeature();
                ImageDialogHelper.show(this, new ShareDialogListener(this));
                break;
        }
    }

    /**
     * Hides all three overlay views and clears both first-run flags, saving only when a flag
     * actually changes. Later calls to showDownloadTips then take the hide path.
     */
    private void hideNewFeature() {
        DebugLog.print("0825>>>>>>>>hideNewFeature enter");
        act_main_new_feature_bg.setVisibility(View.GONE);
        act_main_new_feature.setVisibility(View.GONE);
        act_main_new_feature_ani.setVisibility(View.GONE);
        if (StorySaverConfig.getInstance(this).isNewFeatureUser()) {
            StorySaverConfig.getInstance(this).setNewFeatureUser(false);
            StorySaverConfig.getInstance(this).save(this);
        }
        if (StorySaverConfig.getInstance(this).isNewUser()) {
            DebugLog.print("0825>>>>>>>>hideNewFeature enter \u662f\u65b0\u7528\u6237");
            StorySaverConfig.getInstance(this).setNewUser(false);
            StorySaverConfig.getInstance(this).save(this);
        }else{
            DebugLog.print("0825>>>>>>>>hideNewFeature enter \u4e0d\u662f\u65b0\u7528\u6237");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            // Billing teardown errors are printed and sent to the crash reporter, so unregistering
            // from EventBus below still runs.
            if(billingHelper!=null){
                billingHelper.disconnect();
            }
        }catch (Exception e){
            e.printStackTrace();
            CrashReporter.getInstance().record(this, e);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseDrawerEvent event) {
        if(isOpen){
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    final void quitApp() {
        finishMe();
    }
    /**
     * The ObjectAnimator in startDownloadAnim calls this through the property name "newLocation".
     * It must stay public and keep this name, or the path animation has no setter.
     */
    public  void setNewLocation(PathPoint newloc) {
        animImageView.setTranslationX(newloc.x);
        animImageView.setTranslationY(newloc.y);
    }
    /**
     * Adds a full-screen transparent layer, with id Integer.MAX_VALUE, to the window decor view
     * and places the icon at margins x, y. The end of the path is the target's window position
     * minus 25 minus the start. For example, a target at 900,100 and a start at 300,500 give
     * 575,-425. The icon follows the path while it shrinks from 1.1 to 0.1 scale over 1000 ms.
     */
    public void startDownloadAnim(Activity activity, View view, int x, int y) {
        animImageView = new ImageView(activity);
        animImageView.setImageResource(R.drawable.cart_success);
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        animLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(animLayout);
        animLayout.addView(animImageView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        animImageView.setLayoutParams(lp);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int bt_x = location[0] - 25 - x;
        int bt_y = location[1] - 25 - y;
        AnimatorPath handPath = new AnimatorPath();
        handPath.moveTo(-45, -45);
        handPath.curveTo(-200, -400, bt_x, bt_y);
        ObjectAnimator mAnimator;
        ObjectAnimator mAnimatorX;
        ObjectAnimator mAnimatorY;
        // PathEvaluator turns the path points into the PathPoint values that reach setNewLocation,
        // so the offsets are translations from the icon's margin position.
        mAnimator = ObjectAnimator.ofObject(this, "newLocation", new PathEvaluator(), handPath.getPoints().toArray());
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorX = ObjectAnimator.ofFloat(animImageView, "scaleX", 1.1f,0.1f);
        mAnimatorX.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorY = ObjectAnimator.ofFloat(animImageView, "scaleY", 1.1f,0.1f);
        mAnimatorY.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(mAnimator,mAnimatorX,mAnimatorY);
        mAnimatorSet.setDuration(1000);
        mAnimatorSet.start();
        mAnimatorSet.addListener(new AnimImageListener(this));
    }
    @Override
    public int getLayout() {
        return R.layout.drawer_template_test;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        // Only type 1 refreshes the native ad, and still only when the remote switch allows the ad
        // on this screen.
        if (event.type == 1) {
            if (RemoteConfig.isShowFeedOrMainAd(this)) {
                NativeAdLoader.getInstance().showAd(activity, nativeAdLayout);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecreateEvent event) {
        recreate();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        UserDao dbModel = UserDao.getInstance();
        // Expects userDbModels to be non-empty, with the signed-in account first. When deletion
        // fails in the database, the memory list and stored user are left untouched.
        if (dbModel.deleteUser(activity, userDbModels.get(0).getId())) {
            userDbModels.remove(0);
            // The next account becomes the stored user, and its cookie is saved and made current
            // before the delayed restart. With none left, the stored user and cookie are cleared
            // and the login screen opens.
            if (userDbModels.size() > 0) {
                PrefsHelper.getInstance().saveUser(activity, userDbModels.get(0));
                PrefsHelper.getInstance().putConfig(activity, "cook", userDbModels.get(0).getCookie());
                Cookies.setCook(userDbModels.get(0).getCookie());
                reboot();
            } else {
                PrefsHelper.getInstance().clearUser(activity);
                PrefsHelper.getInstance().putConfig(activity, "cook", "");
                finish();
                startActivity(new Intent(activity, PreLoginActivity.class));
            }
        }
    }

    /**
     * The restart runs 36 ms later on the main thread, after the current event handler has
     * returned.
     */
    final void reboot() {
        mHandler.postDelayed(new ClearDataAndRestartRunnable(this), 36);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishMainEvent event) {
        finish();
    }

    /** A login (an added account) restarts the app through EmptyActivity: this screen closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishActivitiesEvent event) {
        finish();
    }

    @Override
    public void onItemClick(Account userDbModel) {
        // Picking the account that is already signed in only closes the popup. A different
        // username stores that account and its cookie, then restarts through EmptyActivity.
        if (!(mLoginUser.getUsername().equals(userDbModel.getUsername()))) {
            PrefsHelper.getInstance().saveUser(activity, userDbModel);
            PrefsHelper.getInstance().putConfig(activity, "cook", userDbModel.getCookie());
            Cookies.setCook(userDbModel.getCookie());
            finish();
            startActivity(new Intent(activity, EmptyActivity.class));
        }
        if (pop_user != null && pop_user.isShowing()) {
            pop_user.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OptionsHolder holder) {
        // Unlike onResume, this path passes the sender's holder unchanged. An enabled holder can
        // therefore show the empty-history snackbar.
        setDownloadNum(holder);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HistoryDownloadEvent event) {
        MediaShareUtils.showSaveSnackbar(activity, findViewById(R.id.drawerLayout), event.getResult());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadAnimEvent event) {
        // The animation always flies toward img_history, starting from the margins carried by the
        // event.
        startDownloadAnim(this,img_history,event.getLeftMargin(),event.getTopMargin());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshUserInfoEvent event){
        if(event.refreshUserInfo){
            getUserInfo();
        }
    }

    /**
     * Requests the current-user accounts endpoint with the stored session. HeaderUserInfoCallback
     * handles the asynchronous response.
     */
    private void getUserInfo() {
        DebugLog.print("090902>>>>>>>>getUserInfo");
        ApiFactory
                .createInstagramScalarApi(this)
                .get("https://i.instagram.com/api/v1/accounts/current_user/")
                .enqueue(new HeaderUserInfoCallback(this));
    }

    /**
     * Updates only when the fetched picture is non-empty, belongs to the signed-in username and
     * differs from the stored one. For example, the same URL or another user's reply returns at
     * once. On a change, it saves the user, posts a Holder for other screens, reloads both avatars
     * and refreshes the account list in the background.
     */
    final void updateHeaderPic(Account accountFromApi) {
        if (TextUtils.isEmpty(accountFromApi.getProfilePicUrl())
                || !TextUtils.equals(mLoginUser.getUsername(), accountFromApi.getUsername())
                || TextUtils.equals(mLoginUser.getProfilePicUrl(), accountFromApi.getProfilePicUrl())) {
            return;
        }

        mLoginUser.setProfilePicUrl(accountFromApi.getProfilePicUrl());
        PrefsHelper.getInstance().saveUser(this, mLoginUser);
        EventBus.getDefault().post(new Holder(mLoginUser));
        GlideImageLoader.loadCircleImageShared(this,mLoginUser.getProfilePicUrl(),img_tool_head);
        GlideImageLoader.loadCircleImageShared(this,mLoginUser.getProfilePicUrl(),img_nav_head);
        DebugLog.print("090902>>>>>>>>updateHeaderPic enter");
        new Thread(new UserListUpdater(this)).start();
    }

    private void showDownloadTips(){
        // When the remote switch is off, the whole tip overlay and its backdrop stay hidden, and
        // the first-run flags are not touched.
        if(!RemoteConfig.isUseDownloadIns(this)){
            act_main_new_feature_root.setVisibility(View.GONE);
            act_main_new_feature_bg.setVisibility(View.GONE);
            return;
        }
        act_main_new_feature_root.setVisibility(View.VISIBLE);
        boolean showNewUserFeature = StorySaverConfig.getInstance(this).isNewFeatureUser();
        DebugLog.print("0825>>>>>>>>newUserFlag="+showNewUserFeature);
        // New-feature users see the tip. Everyone else goes through hideNewFeature, which also
        // clears a leftover new-user flag.
        if(showNewUserFeature){
            showNewFeature();
        }else{
            hideNewFeature();
        }
    }


    private void showNewFeature() {
        DebugLog.print("0825>>>>>>>>showNewFeature enter");
        act_main_new_feature_bg.setVisibility(View.VISIBLE);
        act_main_new_feature.setVisibility(View.VISIBLE);
        act_main_new_feature_ani.setVisibility(View.VISIBLE);
        // Night mode picks the dark dialog background for the tip card. Otherwise, the standard
        // cover background is used.
        boolean nightMode = (boolean) PrefsHelper.getInstance().getConfig(this, "nightMode", false);
        if (nightMode) {
            act_main_new_feature.setBackgroundResource(R.drawable.drawable_dialog_night);
        } else {
            act_main_new_feature.setBackgroundResource(R.drawable.bg_cover_download_video);
        }
    }

    private void initBilling(){
        // The wrapper is built for a single product id, with NoAdsPurchaseCallback receiving
        // purchase results. It must connect before launchPurchase is useful, and onDestroy
        // disconnects it.
        billingHelper = new BillingClientWrapper(this,"velsatia.storydownloader.instastorysaver.removeads",new NoAdsPurchaseCallback(this));
        billingHelper.connect();
    }
}
