/*
 * Shows the signed-in account's followed users in a pull-to-refresh list, with the account itself
 * always pinned first. initViews wires the views and reads the stored account, then
 * requestFollowingUsers sends a FOLLOW_USER request, guarded by isLoading and paged by cursor.
 * setUsers turns a page of FeedOwner results into FavoriteBean rows in allUsers and rebuilds the
 * displayed users list in the saved sort order. It then posts a TabLoadingStateEvent(2, 2), so the
 * main-thread subscriber finishes the refresh, updates the empty and no-more-data state and clears
 * isLoading. Sort, favorite and profile-picture changes arrive as EventBus events and edit the
 * same lists in place.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.myview.MyRefreshLayout;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ConfigProvider;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.Account;
import unnamed.ApiEndpoint;
import unnamed.ApiRequest;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteDao;
import unnamed.FeedOwner;
import unnamed.FollowUserAdapter;
import unnamed.Holder;
import unnamed.TabLoadingStateEvent;
import unnamed.NameComparator;
import unnamed.PrefsHelper;
import unnamed.PreferenceUtil;
import unnamed.SortChangedEvent;
import unnamed.TimeComparator;

public class FollowUserListFragment extends BaseFragment {

    private LinearLayout emptyLayout;
    private RelativeLayout retryLayout;
    private RelativeLayout loadingLayout;
    /**
     * The list the adapter displays; the same instance is handed to FollowUserAdapter, so it is
     * always changed in place with clear/addAll and never reassigned.
     */
    private List<FavoriteBean> users = new ArrayList();
    /**
     * Every fetched row in arrival order, accumulated across load-more pages; it is the source
     * each re-sort starts from and what "default" order shows.
     */
    private List<FavoriteBean> allUsers = new ArrayList();
    private MyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FollowUserAdapter adapter;
    private Account account;
    /**
     * Blocks overlapping requests; set in requestFollowingUsers and reset to false when the
     * type-2, state-2 loading event is handled.
     */
    boolean isLoading;
    /**
     * Paging cursor from the last page; when empty, the refresh layout is told there is no more
     * data.
     */
    private String cursor = "";
    private ConfigProvider progressHelper;

    @Override
    public int getLayout() {
        return R.layout.fragment_follow_user_list;
    }

    @Override
    public void initViews() {
        // The guard avoids registering twice, which EventBus rejects with an exception if
        // initViews runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        progressHelper = new ConfigProvider(getContext());
        loadingLayout = (RelativeLayout) findViewFromLayout(R.id.include_progress);
        refreshLayout = (MyRefreshLayout) findViewFromLayout(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewFromLayout(R.id.recyclerView);
        emptyLayout = (LinearLayout) findViewFromLayout(R.id.ll_empty);
        retryLayout = (RelativeLayout) findViewFromLayout(R.id.rl_retry);
        retryLayout.setOnClickListener(new GuardedClickListener(this));

        refreshLayout.setOnRefreshLoadMoreListener(new DownloadTaskListener(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter shares this.users, so later edits only need notifyDataSetChanged.
        adapter = new FollowUserAdapter(getActivity(), this.users);
        recyclerView.setAdapter(this.adapter);
        adapter.setOnFavoriteActionListener(new FavoriteActionListener(this));

        this.account = PrefsHelper.getInstance().getUser(getContext());
        // Without a stored account no request is sent, because requestFollowingUsers and
        // addSelfToList both dereference account.
        if (this.account == null) {
            ToastUtil.showErrorToast(getContext(), getString(R.string.failed));
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
            return;
        }
        requestFollowingUsers(true, true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        // Type-2 events are ignored. Otherwise only the first row whose username matches is
        // updated. users holds the same bean references as allUsers, so the flag also survives a
        // later re-sort.
        if (event.type != 2) {
            for (int i = 0; i < this.users.size(); i++) {
                if (this.users.get(i).getUsername().equals(event.username)) {
                    this.users.get(i).setFavorite(event.favorite);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return "FollowUserFragment";
    }

    /**
     * refreshOrLoadMore true fetches the first page with an empty cursor; false continues from the
     * stored cursor. needReloadHistoryOrStory is only passed through to the callback. A call made
     * while a request is still pending is dropped without notice.
     */
    final void requestFollowingUsers(boolean needReloadHistoryOrStory, boolean refreshOrLoadMore) {
        if (!this.isLoading) {
            this.isLoading = true;
            Map<String, String> params = new HashMap();
            // "{userid}" and "{cursor}" are placeholder keys filled into the endpoint's request by
            // ApiRequest.
            params.put("{userid}", "" + this.account.getId());
            if (refreshOrLoadMore) {
                params.put("{cursor}", "");
            } else {
                params.put("{cursor}", this.cursor);
            }
            ApiRequest request = this.progressHelper.createRequest(ApiEndpoint.FOLLOW_USER);
            request.setParams(params);
            request.execute(new FollowUserCallback(this, needReloadHistoryOrStory, refreshOrLoadMore));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SortChangedEvent event) {
        // Each sort starts from the fetched order, including the self row, so sorts never
        // compound. The chosen order is saved so setUsers can reapply it after the next fetch.
        this.users.clear();
        this.users.addAll(this.allUsers);
        switch (event.getSortType()) {
            case 1:
                Collections.sort(this.users, new NameComparator());
                this.adapter.notifyDataSetChanged();
                PreferenceUtil.putValue(this.activity, "story_saver_config", "follow_user_sort", "alphabetical");
                return;
            case 2:
                // Case 2 is case 3's order reversed, and case 4 is case 1's order reversed.
                Collections.sort(this.users, new TimeComparator());
                Collections.reverse(this.users);
                this.adapter.notifyDataSetChanged();
                PreferenceUtil.putValue(this.activity, "story_saver_config", "follow_user_sort", "recent");
                return;
            case 3:
                Collections.sort(this.users, new TimeComparator());
                this.adapter.notifyDataSetChanged();
                PreferenceUtil.putValue(this.activity, "story_saver_config", "follow_user_sort", "oldest");
                return;
            case 4:
                Collections.sort(this.users, new NameComparator());
                Collections.reverse(this.users);
                this.adapter.notifyDataSetChanged();
                PreferenceUtil.putValue(this.activity, "story_saver_config", "follow_user_sort", "alphabeticalZA");
                return;
            case 5:
                this.users.clear();
                this.users.addAll(this.allUsers);
                this.adapter.notifyDataSetChanged();
                PreferenceUtil.putValue(this.activity, "story_saver_config", "follow_user_sort", "default");
                return;
            // Any other type leaves users reset to the fetched order without notifying the adapter
            // or saving a preference.
            default:
                return;
        }
    }

    /**
     * On a refresh, allUsers is emptied and the self row re-added at index 0; on load-more, the
     * new rows are appended. For example, a refresh with three accounts yields four rows with self
     * first. The adapter is not notified here; the posted state-2 event does that on the main
     * thread.
     */
    final synchronized void setUsers(List<FeedOwner> accounts, String cursor, boolean refreshOrLoadMore) {
        if (refreshOrLoadMore) {
            allUsers.clear();
            addSelfToList(allUsers);
        }
        this.cursor = cursor;
        for (FeedOwner account : accounts) {
            FavoriteBean user = new FavoriteBean();
            user.setUserId(account.getUserId());
            user.setUsername(account.getUsername());
            user.setFullname(account.getFullName());
            user.setProfileUrl(account.getProfileUrl());
            user.setLatestTime(account.getLatestTime());
            // The favorite flag comes from the local favorites table keyed by user id, not from
            // the response.
            FavoriteBean bean = FavoriteDao.getInstance().queryFavorite(getContext(), user.getUserId());
            if (bean != null) {
                user.setFavorite(true);
            } else {
                user.setFavorite(false);
            }
            allUsers.add(user);
        }
        this.users.clear();
        this.users.addAll(this.allUsers);
        // "default" or any unrecognised value keeps the fetched order.
        String storedSort = (String) PreferenceUtil.getValue(this.activity, "story_saver_config", "follow_user_sort", "default");
        if ("alphabeticalZA".equals(storedSort)) {
            Collections.sort(this.users, new NameComparator());
            Collections.reverse(this.users);
        } else if ("oldest".equals(storedSort)) {
            Collections.sort(this.users, new TimeComparator());
        } else if ("alphabetical".equals(storedSort)) {
            Collections.sort(this.users, new NameComparator());
        } else if ("recent".equals(storedSort)) {
            Collections.sort(this.users, new TimeComparator());
            Collections.reverse(this.users);
        }
        EventBus.getDefault().post(new TabLoadingStateEvent(2, 2));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabLoadingStateEvent event) {
        // Only type-2 events are handled, and only while the fragment is attached and its activity
        // is not finishing, since the handlers touch views and resources.
        if (event.type == 2 && getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
            switch (event.state) {
                case 0:
                    activity.showLoadingDialog(loadingLayout);
                    return;
                case 1:
                    activity.dismissLoadingDialog(loadingLayout);
                    return;
                case 2:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (TextUtils.isEmpty(cursor)) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        refreshLayout.setNoMoreData(false);
                    }
                    if (this.adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    retryLayout.setVisibility(View.GONE);
                    // A single row means only the self entry is present, so the empty view is
                    // shown alongside it.
                    if (users.size() == 1) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    isLoading = false;
                    return;
                case 4:
                    showLocalUsers(false);
                    // After falling back to local rows, a confirm dialog is shown only when remote
                    // config asks for re-login.
                    if (RemoteConfig.isReLoginIfCookieExpired(activity)) {
                        MediaShareUtils.showConfirmDialog(activity);
                        return;
                    }
                    return;
                case 5:
                    showLocalUsers(true);
                    ToastUtil.showErrorToast(getContext(), getString(R.string.fetch_following_failed));
                    return;
                case 6:
                    showLocalUsers(true);
                    return;
                case 9:
                    showLocalUsers(true);
                    ToastUtil.showErrorToast(getContext(), getString(R.string.reach_request_frequency_limit));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Stops the refresh and load-more indicators. If nothing is displayed yet, the self row is
     * inserted so the list is not blank. needShowLoginButton chooses the retry layout over the
     * empty layout. Rows that are already shown are left untouched.
     */
    private synchronized void showLocalUsers(boolean needShowLoginButton) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (TextUtils.isEmpty(cursor)) {
            refreshLayout.setNoMoreData(true);
        }
        if (users.size() == 0) {
            addSelfToList(this.users);
            adapter.notifyDataSetChanged();
            if (needShowLoginButton) {
                emptyLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                return;
            }
            emptyLayout.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Holder event) {
        DebugLog.print("090902>>>>>>>>following updateFollowingUserPicEvent enter");
        Account result = event.value;
        this.account.setProfilePicUrl(result.getProfilePicUrl());
        // The self row is only searched for when at least one followed user is listed besides it.
        // It is matched by comparing the account id as a string with the row's user id.
        if (this.users != null && this.users.size() > 1) {
            for (FavoriteBean user : this.users) {
                if (("" + this.account.getId()).equals(user.getUserId())) {
                    user.setProfileUrl(this.account.getProfilePicUrl());
                    this.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Builds the pinned row for the signed-in account with latestTime 0 and inserts it at index 0
     * of the given list.
     */
    private void addSelfToList(List<FavoriteBean> users) {
        FavoriteBean me = new FavoriteBean();
        me.setUserId("" + account.getId());
        me.setUsername(account.getUsername());
        me.setFullname(account.getFullName());
        me.setProfileUrl(account.getProfilePicUrl());
        FavoriteBean bean = FavoriteDao.getInstance().queryFavorite(getContext(), me.getUserId());
        if (bean != null) {
            me.setFavorite(true);
        } else {
            me.setFavorite(false);
        }
        me.setLatestTime(0L);
        users.add(0, me);
    }
}
