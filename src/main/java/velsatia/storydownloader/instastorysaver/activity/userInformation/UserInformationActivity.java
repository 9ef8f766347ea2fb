/*
 * Shows one saved user's profile with three paged tabs, for posts, story and IGTV, and passes
 * toolbar actions to the tab fragments as EventBus posts. The user comes in as a serialized intent
 * extra, and the screen closes without it. Select mode is kept per tab in selectionStates, keyed
 * by tab index. SelectModeEvent posts set it, and back or the back button clears it, announcing
 * that with SelectionChangedEvent. EventBus registration happens in initViews and is undone in
 * onDestroy. Each resume refreshes the download badge, a possible rating prompt and the banner.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldadex.storydownloader.RequestFactory;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.QBadgeView;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.myview.MyViewPager;
import velsatia.storydownloader.instastorysaver.myview.ShareDialog;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.ConfigProvider;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RatingManager;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.AdRefreshEvent;
import unnamed.ApiEndpoint;
import unnamed.ApiRequest;
import unnamed.BannerAdManager;
import unnamed.DownloadEvent;
import unnamed.EnabledHolder;
import unnamed.FeedOwner;
import unnamed.FeedSelectAllEvent;
import unnamed.GlobalFlags;
import unnamed.HistoryDownloadEvent;
import unnamed.InterstitialHelper;
import unnamed.SelectAllEvent;
import unnamed.SelectModeEvent;
import unnamed.SelectionChangedEvent;
import unnamed.StorySaverConfig;
import unnamed.OptionsHolder;
import unnamed.PreferenceUtil;
import unnamed.TabFragmentAdapter;

public class UserInformationActivity extends BaseActivity implements View.OnClickListener {
	private TabLayout tabLayout;
	private MyViewPager viewPager;
	ImageView selectButton;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	int currentTab = 0;
	/**
	 * A tab with no entry counts as not in select mode, through isChecked.
	 */
	Map<Integer, Boolean> selectionStates = new HashMap<>();
	private ImageView menuButton;
	private ShareDialog menuPopup;
	private RelativeLayout snackbarContainer;
	/**
	 * Set before a user-info request, so avatar taps do not start a second request while this
	 * stays true.
	 */
	boolean loading = false;
	private TextView nameView;
	private FavoriteBean favorite;
	/**
	 * Static, so the value from the latest launch intent can be read without an instance.
	 */
	public static boolean remindLogin;
	private LinearLayout adContainer;
	FeedOwner request;
	private boolean showStory;
	Handler handler = new UserInformationHandler(this);

	@Override
	public int getLayout() {
		return R.layout.activity_user_information;
	}

	/**
	 * Offers the download tip snackbar, with its action to feed history, only when the stored
	 * download list is empty, the event is enabled and remote config allows it. It then sets the
	 * badge to the stored download count.
	 */
	private void setDownloadNum(OptionsHolder event) {
		List<?> downloadList = PreferenceUtil.getList(activity, "download_list");
		if (downloadList.size() == 0) {
			if (event.isEnabled() && RemoteConfig.isShowDownloadSnackbar(this)) {
				Snackbar snackBar = Snackbar.make(findViewById(R.id.snackbar_container), R.string.download_tip, Snackbar.LENGTH_LONG);
				snackBar.setAction(getString(R.string.snackbar_action).toUpperCase(), new FeedHistoryClickListener(this, event));
				snackBar.show();
			}
		}

		if (badge != null) {
			// The stored count comes back untyped and is cast to int for the badge.
			badge.setBadgeNumber((int) PreferenceUtil.get(activity, "download_count", "download_count", 0));
		}
	}


	/**
	 * 初始化相关控件或逻辑
	 */
	@Override
	public void initViews() {
		snackbarContainer = findViewById(R.id.snackbar_container);
		// The check avoids registering the same subscriber twice, which EventBus rejects with an
		// exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		String tabs[] = {
				getString(R.string.tab_posts),
				getString(R.string.tab_story),
				"IGTV"
		};

		// A NullPointerException while reading the extras is handled like a missing user: error
		// toast, then finish.
		try {
			favorite = (FavoriteBean) getIntent().getSerializableExtra("data");
			remindLogin = getIntent().getBooleanExtra("remindLogin", false);
			showStory = getIntent().getBooleanExtra("show_story", false);
		} catch (NullPointerException e) {
			ToastUtil.showErrorToast(activity, getString(R.string.load_user_failed));
			finish();
			return;
		}
		if (favorite == null) {
			ToastUtil.showErrorToast(activity, getString(R.string.load_user_failed));
			finish();
			return;
		}

		TextView userName = findViewById(R.id.user_name);
		nameView = findViewById(R.id.full_name);
		selectButton = findViewById(R.id.back_button);
		selectButton.setOnClickListener(this);

		ImageView avatar = findViewById(R.id.avatar);
		avatar.setOnClickListener(this);
		GlideImageLoader.loadCircleImageShared(this, favorite.getProfileUrl(), avatar);

		userName.setText(favorite.getUsername());
		// Falls back to the username when the full name is empty.
		if (TextUtils.isEmpty(favorite.getFullname())) {
			nameView.setText(favorite.getUsername());
		} else {
			nameView.setText(favorite.getFullname());
		}


		menuButton = findViewById(R.id.menu_button);

		adContainer = findViewById(R.id.ad_container);

		RelativeLayout page_main = findViewById(R.id.page_main);

		ImageView download = findViewById(R.id.history_button);
		download.setOnClickListener(this);

		menuPopup = new ShareDialog(this, menuButton, R.layout.menu_select);
		menuPopup.getLayoutView().findViewById(R.id.download_all).setOnClickListener(this);
		menuPopup.getLayoutView().findViewById(R.id.select_multiple).setOnClickListener(this);
		menuButton.setOnClickListener(this);

		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.new_dwnldviewpager);

		// The story tab gets the whole FavoriteBean, while posts and IGTV share one bundle that
		// holds only the user id.
		StoryFragment story = new StoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", favorite);
		story.setArguments(bundle);

		Bundle igtvBundle = new Bundle();
		igtvBundle.putString("userId", favorite.getUserId());

		PostFragment postFragment = new PostFragment();
		postFragment.setArguments(igtvBundle);

		IgtvFragment igtvFragment = new IgtvFragment();
		igtvFragment.setArguments(igtvBundle);

		// The order of adds sets the tab indices used everywhere else: 0 posts, 1 story, 2 IGTV.
		fragments.add(postFragment);
		fragments.add(story);
		fragments.add(igtvFragment);
		TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setEnableScroll(true);
		// With false, the layout does not rebuild the tabs when the adapter changes, so the titles
		// set in the loop below stay in place.
		tabLayout.setupWithViewPager(viewPager, false);

		for (int i = 0; i < tabs.length; i++) {
			Objects.requireNonNull(tabLayout.getTabAt(i)).setText(tabs[i]);
		}

		newTag = findViewById(R.id.new_tag);
		if (StorySaverConfig.getInstance(this).isClickAvatarStatus()) {
			newTag.setVisibility(View.GONE);
		}

		// A limit equal to the tab count keeps all three fragments alive while off screen.
		viewPager.setOffscreenPageLimit(tabs.length);
		viewPager.addOnPageChangeListener(new UserTabPageListener(this));

		// The show_story extra opens the story tab first; otherwise posts are shown.
		if (showStory) {
			selectTab(1);
		} else {
			selectTab(0);
		}

		badge = new QBadgeView(this).bindTarget(page_main).setBadgeGravity(Gravity.END | Gravity.TOP);

		InterstitialHelper.getInstance().preload(this);
	}

	private ImageView newTag;

	@Override
	public void onBackPressed() {
		// Back first leaves select mode on the current tab and restores the back icon; it closes
		// the screen only when select mode is off.
		if (isChecked(selectionStates.get(currentTab))) {
			selectionStates.put(currentTab, false);
			EventBus.getDefault().post(new SelectionChangedEvent(currentTab));
			selectButton.setImageResource(R.drawable.ic_back);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (ClickLimiter.getInstance().isFastClick()) return;

		switch (v.getId()) {
			case R.id.back_button:
				if (isChecked(selectionStates.get(currentTab))) {
					selectionStates.put(currentTab, false);
					EventBus.getDefault().post(new SelectionChangedEvent(currentTab));
					selectButton.setImageResource(R.drawable.ic_back);
				} else {
					finish();
				}
				break;
			case R.id.menu_button:
				// The lambda and the inline branch do the same per-tab work. The inline one runs
				// when requestPermission returns true, and the lambda is handed to it. Each opens
				// the menu and posts that tab's select event with false.
				if (PermissionHelper.requestPermission(activity, () -> {
					switch (currentTab) {
						case 0:
							menuPopup.showAsDropDown(menuButton);
							EventBus.getDefault().post(new FeedSelectAllEvent(false));
							break;
						case 1:
							menuPopup.showAsDropDown(menuButton);
							EventBus.getDefault().post(new EnabledHolder(false));
							break;
						case 2:
							menuPopup.showAsDropDown(menuButton);
							EventBus.getDefault().post(new SelectAllEvent(false));
							break;
					}
				})) {
					switch (currentTab) {
						case 0:
							menuPopup.showAsDropDown(menuButton);
							EventBus.getDefault().post(new FeedSelectAllEvent(false));
							break;
						case 1:
							menuPopup.showAsDropDown(menuButton);
							EventBus.getDefault().post(new EnabledHolder(false));
							break;
						case 2:
							menuPopup.showAsDropDown(menuButton);
							EventBus.getDefault().post(new SelectAllEvent(false));
							break;
					}
				}
				break;
			case R.id.download_all:
				// This flag lets a later "too large" download failure be reported by a toast after
				// a batch download.
				GlobalFlags.batchDownloadClicked = true;
				switch (currentTab) {
					case 0:
						AnalyticsLogger.logNamedEvent(activity, "user_download_click", "feed-all");
						EventBus.getDefault().post(new FeedSelectAllEvent(true));
						break;
					case 1:
						AnalyticsLogger.logNamedEvent(activity, "user_download_click", "story-all");
						EventBus.getDefault().post(new EnabledHolder(true));
						break;
					case 2:
						AnalyticsLogger.logNamedEvent(activity, "user_download_click", "IGTV-all");
						EventBus.getDefault().post(new SelectAllEvent(true));
				}
				menuPopup.dismiss();
				break;
			// Posts the same false events as the menu button, for the current tab.
			case R.id.select_multiple:
				switch (currentTab) {
					case 0:
						EventBus.getDefault().post(new FeedSelectAllEvent(false));
						break;
					case 1:
						EventBus.getDefault().post(new EnabledHolder(false));
						break;
					case 2:
						EventBus.getDefault().post(new SelectAllEvent(false));
				}
				menuPopup.dismiss();
				break;
			case R.id.avatar:
				// A new request starts only when loading is false.
				if (!loading) {
					requestUserInfo();
				}
				// The new tag is hidden and the avatar-click status saved only while the tag is
				// still showing, so this runs once.
				if (newTag.getVisibility() == View.VISIBLE) {
					newTag.setVisibility(View.GONE);
					StorySaverConfig.getInstance(UserInformationActivity.this).setClickAvatarStatus(true);
					StorySaverConfig.getInstance(UserInformationActivity.this).save(UserInformationActivity.this);
				}
				break;
			case R.id.history_button:
				startActivity(new Intent(activity, NavHistoryActivity.class));
				AnalyticsLogger.logNamedEvent(this, "history_click", "用户主页");
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DownloadEvent event) {
		// A state of -1 marks a failed download. The too-large toast needs the batch flag, and
		// resetting the flag limits it to one toast per batch.
		if (event.state == -1) {
			Throwable error = event.error;
			if (error != null && error.getMessage() != null && error.getMessage().contains("The file is too large to store") && GlobalFlags.batchDownloadClicked) {
				GlobalFlags.batchDownloadClicked = false;
				ToastUtil.showErrorToast(activity, getString(R.string.file_too_large));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The rating prompt is considered only when both global flags are set.
		if (GlobalFlags.ratingPending && GlobalFlags.downloadClicked) {
			RatingManager rm = new RatingManager();
			rm.maybeShowRating(this);
		}
		// A disabled event refreshes the badge without offering the snackbar.
		OptionsHolder event = new OptionsHolder();
		event.setEnabled(false);
		setDownloadNum(event);

		BannerAdManager.getInstance().showBanner(activity, adContainer);
		BannerAdManager.getInstance().resume(this);
	}

	/**
	 * Fills the {userid} placeholder of the user-info endpoint with the user's id and sends it,
	 * with UserFetchCallback handling the reply.
	 */
	private void requestUserInfo() {
		loading = true;
		RequestFactory factory = new ConfigProvider(this);
		Map<String, String> map = new HashMap<>();
		map.put("{userid}", "" + favorite.getUserId());
		ApiRequest request = factory.createRequest(ApiEndpoint.USER_INFO);
		request.setParams(map);
		request.execute(new UserFetchCallback(this));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SelectModeEvent bo) {
		// The posted mode is stored under its tab, and the button shows a close icon while that
		// tab is selecting.
		selectionStates.put(bo.getTab(), bo.isSelectMode());
		if (isChecked(selectionStates.get(bo.getTab()))) {
			selectButton.setImageResource(R.drawable.ic_close);
		} else {
			selectButton.setImageResource(R.drawable.ic_back);
		}
	}

	/**
	 * A null, meaning no entry for the tab, gives false instead of failing on unboxing.
	 */
	final boolean isChecked(Boolean bool) {
		return bool == null ? false : bool;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdRefreshEvent event) {
		// Only type 1 events reload the banner.
		if (event.type == 1) {
			BannerAdManager.getInstance().showBanner(activity, adContainer);
		}
	}

	public void selectTab(int index) {
		// An index beyond the tab count is ignored.
		if (tabLayout != null && tabLayout.getTabCount() > index) {
			TabLayout.Tab tab = Objects.requireNonNull(tabLayout.getTabAt(index));
			tab.select();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OptionsHolder event) {
		setDownloadNum(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HistoryDownloadEvent event) {
		// Shows the save result from a history download in the snackbar container.
		MediaShareUtils.showSaveSnackbar(activity, findViewById(R.id.snackbar_container), event.getResult());
	}

}
