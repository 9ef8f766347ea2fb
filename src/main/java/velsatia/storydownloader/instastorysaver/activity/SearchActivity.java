/*
 * Holds one current word in query and runs each search as two chained requests: the user search
 * built by ConfigProvider, then the topsearch answer read by readResults. The users from the first
 * request wait in the users field until readResults packs them with the tags, so the pages receive
 * both in one event. Results and errors reach the pages only as SearchResultEvent posts: status 0
 * carries results, 1 an unreadable answer or a network error, 3 a service error. Status 2 comes
 * back from the pages to ask again, and the EventBus registration lasts from initViews to
 * onDestroy.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.donkingliang.labels.LabelsView;
import com.google.android.material.tabs.TabLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ConfigProvider;

import unnamed.ApiEndpoint;
import unnamed.ApiFactory;
import unnamed.ApiRequest;
import unnamed.ApiService;
import unnamed.DataCallback;
import unnamed.DatabaseManager;
import unnamed.ErrorCode;
import unnamed.FeedOwner;
import unnamed.ImageDialogHelper;
import unnamed.PreferenceUtil;
import unnamed.SearchActionListener;
import unnamed.SearchResultEvent;
import unnamed.TagBean;
import unnamed.TabFragmentAdapter;

/**
 * Searches users and tags by a word. The users come from the SEARCH_USER request, the tags from
 * the site's topsearch; both reach the two result pages in one SearchResultEvent. The first search
 * of a word shows the loading bar (SearchLoadCallback), pulling the pages down asks again
 * (SearchResultCallback). Searched words are kept as labels that search again when tapped.
 */
public class SearchActivity extends BaseActivity implements ImageDialogHelper.Listener {

    /** Holds the result pages; the loading bar is centred in it. */
    RelativeLayout loadingContainer;
    /** Covers the old results while the first search of a word runs. */
    View loadingView;
    /** The result pages. */
    View recyclerView;
    /** Shown in place of the pages when asking again fails. */
    View emptyView;
    /**
     * Its spinner is turned off by the refresh branches of onUsersFailed and handleSearchResponse,
     * and by search when there is no word.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    private AppCompatEditText input;
    private LabelsView labelsView;
    private ApiService api;
    /**
     * Empty until a word is chosen, so a retry does nothing and a pull-down only stops the
     * spinner.
     */
    private String query = "";
    /**
     * Replaced by each accepted user answer and read later by readResults, which sends it to the
     * user page.
     */
    private List<FavoriteBean> users = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadingContainer = (RelativeLayout) findViewById(R.id.loading_container);
        loadingView = findViewById(R.id.search_loading);
        recyclerView = findViewById(R.id.search_pager);
        emptyView = findViewById(R.id.search_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_refresh);
        input = (AppCompatEditText) findViewById(R.id.search_input);
        labelsView = (LabelsView) findViewById(R.id.search_labels);

        api = ApiFactory.createInstagramRetryApi(this);
        input.setOnEditorActionListener(new SearchActionListener(input, this));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.search_button).setOnClickListener(v -> onTextChosen(String.valueOf(input.getText()).trim()));
        swipeRefreshLayout.setOnRefreshListener(() -> search(true));
        labelsView.setOnLabelClickListener((label, data, position) -> {
            input.setText((String) data);
            onTextChosen((String) data);
        });
        showLabels();

        List<Fragment> pages = new ArrayList<>();
        pages.add(new SearchUserFragment());
        pages.add(new SearchTagFragment());
        // The view kept as recyclerView is this pager, so showing or hiding it shows or hides both
        // result pages.
        ViewPager pager = (ViewPager) recyclerView;
        pager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), pages));
        TabLayout tabs = (TabLayout) findViewById(R.id.search_tabs);
        tabs.setupWithViewPager(pager);
        // Tab 0 is the user page and tab 1 the tag page, in the order the pages were added.
        tabs.getTabAt(0).setText(R.string.bottom_tab_account);
        tabs.getTabAt(1).setText(R.string.tab_tag);
        // The pull-down starts only when the shown page's list is at its top.
        swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> {
            View page = pages.get(pager.getCurrentItem()).getView();
            // canScrollVertically(-1) is true while the list can still scroll up, which blocks the
            // pull. A page whose view is not created yet lets the pull through.
            return page != null && page.findViewById(R.id.search_list).canScrollVertically(-1);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A result page asks for the search again (status 2).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchResultEvent event) {
        // Other statuses are this activity's own posts and are ignored here.
        if (event.status == 2) {
            onRetry();
        }
    }

    @Override
    public void onTextChosen(String text) {
        // Empty words change neither query nor the history.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        query = text;
        // The word is stored as both key and value, so the history is keyed by word.
        PreferenceUtil.put(this, "search_history", text, text);
        showLabels();
        search(false);
    }

    @Override
    public void onRetry() {
        if (!TextUtils.isEmpty(query)) {
            search(false);
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    private void showLabels() {
        List<String> words = new ArrayList<>();
        // String.valueOf turns each entry into a label whatever type the preference returns.
        for (Object word : PreferenceUtil.getList(this, "search_history")) {
            words.add(String.valueOf(word));
        }
        labelsView.setLabels(words, new SearchLabelProvider(this));
    }

    /**
     * Asks for the users first; once they are in, asks the topsearch for the tags.
     */
    private void search(boolean refresh) {
        // Stops a spinner the pull-down started, since no request follows.
        if (TextUtils.isEmpty(query)) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Captured so onUsersFound can tell whether another word was chosen meanwhile.
        final String word = query;
        if (!refresh) {
            loadingView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Dismissed first so the container holds only one loading bar.
            dismissLoadingDialog(loadingContainer);
            showLoadingDialog(loadingContainer);
        }
        ApiRequest request = new ConfigProvider(this).createRequest(ApiEndpoint.SEARCH_USER);
        Map<String, String> params = new HashMap<>();
        // The request fills its {query} placeholder with the encoded word, e.g. "cat toy" becomes
        // "cat+toy".
        params.put("{query}", encode(word));
        request.setParams(params);
        request.execute(new DataCallback<FeedOwner>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(List<FeedOwner> list, String cursor) {
                // Views are touched only on the UI thread, and the word and refresh flag travel
                // with the answer.
                runOnUiThread(() -> onUsersFound(word, list, refresh));
            }

            @Override
            public void onFailure(ErrorCode code, String message) {
                runOnUiThread(() -> onUsersFailed(code, refresh));
            }
        });
    }

    private void onUsersFound(String word, List<FeedOwner> owners, boolean refresh) {
        // An answer for a word that is no longer current is dropped, and its topsearch is never
        // asked.
        if (isFinishing() || !word.equals(query)) {
            return;
        }
        users = new ArrayList<>();
        for (FeedOwner owner : owners) {
            FavoriteBean bean = new FavoriteBean();
            bean.setUserId(owner.getUserId());
            bean.setUsername(owner.getUsername());
            bean.setFullname(owner.getFullName());
            bean.setProfileUrl(owner.getProfileUrl());
            bean.setLatestTime(owner.getLatestTime());
            // One database lookup per user marks those already in favourites, so their stars show
            // checked.
            bean.setFavorite(DatabaseManager.getInstance().findFavoriteByUserId(this, owner.getUserId()) != null);
            users.add(bean);
        }
        String url = "https://www.instagram.com/web/search/topsearch/?context=blended&query=" + encode(word);
        // A pull-down's answer goes to SearchResultCallback, a first search's to
        // SearchLoadCallback.
        if (refresh) {
            api.get(url).enqueue(new SearchResultCallback(this));
        } else {
            api.get(url).enqueue(new SearchLoadCallback(this));
        }
    }

    private void onUsersFailed(ErrorCode code, boolean refresh) {
        if (isFinishing()) {
            return;
        }
        // A failed pull-down swaps the pages for the empty view. A failed first search keeps the
        // pages and sends them status 1 for NETWORK_ERROR or 3 for any other code.
        if (refresh) {
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            dismissLoadingDialog(loadingContainer);
            loadingView.setVisibility(View.GONE);
            EventBus.getDefault().post(new SearchResultEvent(code == ErrorCode.NETWORK_ERROR ? 1 : 3, null, null));
        }
    }

    /**
     * The answer to the first search of a word: the pages show it, or their error state.
     */
    public void handleLoadResponse(Response<String> response) {
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog(loadingContainer);
        loadingView.setVisibility(View.GONE);
        // Posted whatever its status, so the pages show either results or their own error state.
        EventBus.getDefault().post(readResults(response));
    }

    /**
     * The answer to a pull-down: the pages show it, or the empty view replaces them.
     */
    public void handleSearchResponse(Response<String> response) {
        if (isFinishing()) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        SearchResultEvent event = readResults(response);
        // Only status 0 reaches the pages. Any error leaves them hidden behind the empty view,
        // with no event.
        if (event.status == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            EventBus.getDefault().post(event);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 with the users and the topsearch's hashtags[].hashtag; 3 when the service answers
     * with an error code or "fail", 1 when the answer cannot be read.
     */
    private SearchResultEvent readResults(Response<String> response) {
        // Codes from 200 to 399 are read, e.g. 200 is parsed while 404 becomes status 3. A null
        // response is also 3.
        if (response == null || response.code() < 200 || response.code() >= 400) {
            return new SearchResultEvent(3, null, null);
        }
        try {
            JSONObject root = new JSONObject(response.body());
            // optString gives "" when status is missing, so only an explicit "fail" counts.
            if ("fail".equals(root.optString("status"))) {
                return new SearchResultEvent(3, null, null);
            }
            List<TagBean> tags = new ArrayList<>();
            JSONArray hashtags = root.optJSONArray("hashtags");
            // A missing hashtags array gives an empty tag list, still with status 0.
            for (int i = 0; hashtags != null && i < hashtags.length(); i++) {
                // Each entry needs a hashtag object with id and name, while profile_pic_url falls
                // back to "". One bad entry throws, and the whole answer becomes status 1.
                JSONObject hashtag = hashtags.getJSONObject(i).getJSONObject("hashtag");
                TagBean tag = new TagBean();
                tag.setId(hashtag.getString("id"));
                tag.setName(hashtag.getString("name"));
                tag.setAvatar(hashtag.optString("profile_pic_url"));
                // Tags already saved under the same name are flagged favourite.
                tag.setFavorite(DatabaseManager.getInstance().findTagByName(this, tag.getName()) != null);
                tags.add(tag);
            }
            // The users are those of the last accepted user answer, read when this topsearch
            // answer arrives.
            return new SearchResultEvent(0, users, tags);
        } catch (Exception e) {
            e.printStackTrace();
            return new SearchResultEvent(1, null, null);
        }
    }

    private static String encode(String word) {
        try {
            // Every Java platform must support UTF-8, so the raw-word fallback is not expected to
            // run.
            return URLEncoder.encode(word, "UTF-8");
        } catch (Exception e) {
            return word;
        }
    }
}
