/*
 * Runs the story-user tab. initViews wires the views and starts the first STORY_USER request.
 * StoryUserRequestListener reports progress as TabLoadingStateEvent posts, setFavorites rebuilds
 * the favorites list, and the MAIN-thread handlers switch between the list, empty and error
 * layouts. The requesting flag allows one request at a time; state 2 or the listener's failure
 * path clears it. SortChangedEvent reorders the same list and saves the choice under the
 * ListCollections preference, which setFavorites reads on the next load.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.myview.MyRefreshLayout;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ConfigProvider;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.AdManager;
import unnamed.ApiEndpoint;
import unnamed.FavoriteAdapter;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteDao;
import unnamed.FeedOwner;
import unnamed.TabLoadingStateEvent;
import unnamed.NameComparator;
import unnamed.PreferenceUtil;
import unnamed.RefreshUserInfoEvent;
import unnamed.SortChangedEvent;
import unnamed.TimeComparator;

/**
 * Lists story users from the STORY_USER request, each marked with its favorite status and sorted
 * by the saved preference. View changes arrive as TabLoadingStateEvent events on the main thread.
 */
public class MainFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Package-private so StoryRefreshClickListener can show the loading overlay on it.
     */
    RelativeLayout loadingLayout;
    private MyRefreshLayout refreshLayout;
    private RelativeLayout errorLayout;
    private LinearLayout emptyLayout;

    private ConfigProvider storyRequester;

    /**
     * Single list instance, cleared and refilled in place; it is passed to adapter.setData after
     * each change so the adapter shows the current order and favorite flags.
     */
    private List<FavoriteBean> favorites = new ArrayList<>();
    private FavoriteAdapter adapter;

    /**
     * True from requestStories until state 2 is handled or the request fails; while it is set,
     * refresh pulls and retry taps start no new request.
     */
    boolean requesting;


    final void requestStories() {
        // Duplicate calls during a pending request return here, so a pull and a retry tap share
        // one request.
        if (requesting) {
            return;
        }
        requesting = true;
        this.storyRequester.createRequest(ApiEndpoint.STORY_USER).execute(new StoryUserRequestListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabLoadingStateEvent event) {
        // Only type 1 events belong to this tab. Events for other tabs, or events that arrive
        // after the fragment has detached or while its activity is finishing, are ignored before
        // any view is touched.
        if (event.type != 1 || getContext() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The state codes match those StoryUserRequestListener and setFavorites post: 0 started, 1
        // finished, 2 list ready, 4 invalid login, 5 other failure, 6 parse error, 9 rate limited.
        switch (event.state) {
            case 0: {
                activity.showLoadingDialog(loadingLayout);

                break;
            }
            case 1: {
                // Ends the pull-to-refresh animation and hides the loading overlay.
                refreshLayout.finishRefresh();
                activity.dismissLoadingDialog(loadingLayout);
                break;
            }
            case 2: {
                if (adapter != null) {
                    adapter.setData(favorites);
                }
                // A successful but empty result shows the empty layout, never the error layout.
                if (favorites.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
                // The flag is cleared only after the list is bound, so the next pull starts a
                // fresh request.
                requesting = false;
                break;
            }
            case 4: {
                // An invalid login with no items shows the empty layout rather than the error
                // layout; the re-login dialog appears only when the remote config switch allows
                // it.
                updateEmptyState(false);
                if (RemoteConfig.isReLoginIfCookieExpired(activity)) {
                    MediaShareUtils.showConfirmDialog(activity);
                }
                break;
            }
            case 6: {
                // A parse error with no items shows the error layout, and tapping it retries
                // through StoryRefreshClickListener.
                updateEmptyState(true);
                break;
            }
            case 9: {
                updateEmptyState(true);
                ToastUtil.showErrorToast(getContext(), getString(R.string.rate_limit_error));
                break;
            }
            case 5: {
                updateEmptyState(true);
                ToastUtil.showErrorToast(getContext(), getString(R.string.request_exception));
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected String getPageName() {
        return "MainFragment";
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_main_layout;
    }

    @Override
    public void initViews() {
        loadingLayout = (RelativeLayout) findViewFromLayout(R.id.rl_loading);
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated initViews from failing; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.storyRequester = new ConfigProvider(getContext());


        this.recyclerView = (RecyclerView) findViewFromLayout(R.id.ls_list);
        refreshLayout = (MyRefreshLayout) findViewFromLayout(R.id.refresh_layout);
        errorLayout = (RelativeLayout) findViewFromLayout(R.id.rl_error);
        emptyLayout = (LinearLayout) findViewFromLayout(R.id.empty_layout);
        // Tapping the error layout retries the request.
        errorLayout.setOnClickListener(new StoryRefreshClickListener(this));

        refreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used; this list is not paged.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoriteAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new FavoriteItemListener(this));

        // The first request starts after the adapter exists, so the state 2 handler finds it set.
        requestStories();
    }

    /**
     * Rebuilds the list from scratch for each response. Each owner is marked as a favorite only
     * when FavoriteDao returns a row for its user id, with one lookup per owner.
     */
    synchronized void setFavorites(List<FeedOwner> feedOwners) {
        favorites.clear();
        for (FeedOwner feedOwner : feedOwners) {
            FavoriteBean bean = new FavoriteBean();
            bean.setUserId(feedOwner.getUserId());
            bean.setUsername(feedOwner.getUsername());
            bean.setFullname(feedOwner.getFullName());
            bean.setProfileUrl(feedOwner.getProfileUrl());
            bean.setLatestTime(feedOwner.getLatestTime());
            FavoriteBean favoriteBean = FavoriteDao.getInstance().queryFavorite(getContext(), bean.getUserId());
            if (favoriteBean != null) {
                bean.setFavorite(true);
            } else {
                bean.setFavorite(false);
            }
            favorites.add(bean);
        }
        // Sort keys: alphabeticalZA reverses the name order, oldest and alphabetical use their
        // comparators as is, and any other value, including the default recent, reverses the time
        // order that oldest uses.
        String sort = (String) PreferenceUtil.get(this.activity, "story_saver_config", "ListCollections", "recent");
        if ("alphabeticalZA".equals(sort)) {
            Collections.sort(favorites, new NameComparator());
            Collections.reverse(favorites);
        } else if ("oldest".equals(sort)) {
            Collections.sort(favorites, new TimeComparator());
        } else if ("alphabetical".equals(sort)) {
            Collections.sort(favorites, new NameComparator());
        } else {
            Collections.sort(favorites, new TimeComparator());
            Collections.reverse(favorites);
        }
        // State 2 for tab 1 hands the finished list to the MAIN-thread handler, which binds it,
        // chooses the layout and clears requesting.
        EventBus.getDefault().post(new TabLoadingStateEvent(1, 2));
    }


    /**
     * Starts UserInformationActivity with the bean and flags to show the story and remind about
     * login. An ad is shown afterwards only when one is already loaded; nothing is loaded here.
     */
    void openUserInfo(FavoriteBean bean) {
        Intent intent = new Intent();
        intent.setClass(activity, UserInformationActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("show_story", true);
        intent.putExtra("remindLogin", true);
        startActivity(intent);
        if (AdManager.getInstance().isAdReady()) {
            AdManager.getInstance().show(activity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SortChangedEvent event) {
        // Types 1 to 4 map to alphabetical, recent, oldest and alphabeticalZA, the same keys
        // setFavorites reads. Each reorders the current list in place, rebinds it and saves the
        // key so the next load keeps the order. Unknown types change nothing.
        switch (event.getSortType()) {
            case 2: {
                Collections.sort(favorites, new TimeComparator());
                Collections.reverse(favorites);
                adapter.setData(favorites);
                PreferenceUtil.put(activity, "story_saver_config", "ListCollections", "recent");
                break;
            }
            case 3: {
                Collections.sort(favorites, new TimeComparator());
                adapter.setData(favorites);
                PreferenceUtil.put(activity, "story_saver_config", "ListCollections", "oldest");
                break;
            }
            case 1: {
                Collections.sort(favorites, new NameComparator());
                adapter.setData(favorites);
                PreferenceUtil.put(activity, "story_saver_config", "ListCollections", "alphabetical");
                break;
            }
            case 4: {
                Collections.sort(favorites, new NameComparator());
                Collections.reverse(favorites);
                adapter.setData(favorites);
                PreferenceUtil.put(activity, "story_saver_config", "ListCollections", "alphabeticalZA");
                break;
            }
            default:
                break;
        }
    }

    /**
     * With items present, the current visibility is left as it is, so a failed refresh keeps the
     * old list on screen. With no items, true shows the error layout and false shows the empty
     * layout.
     */
    private synchronized void updateEmptyState(boolean errorOrEmpty) {
        if (favorites.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            if (errorOrEmpty) {
                errorLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
        }
        if (adapter != null) {
            adapter.setData(favorites);
        }
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        // 本页面发出的收藏事件不处理
        if (event.type == 3) {
            return;
        }
        // Matches by username, the only key the event carries, and stops at the first match.
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getUsername().equals(event.username)) {
                favorites.get(i).setFavorite(event.favorite);
                adapter.setData(favorites);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshUserInfoEvent event) {
        // Type 1 is the feed tab's pull.
        if (event.type == 1) {
            // Rebinds only when there are two or more items; with zero or one the adapter is left
            // unchanged.
            if (favorites != null && favorites.size() > 1) {
                adapter.setData(favorites);
            }
        }
    }
}
