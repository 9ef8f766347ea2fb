/*
 * Shows the posts under a hashtag, taken from the "tag" intent extra, in a three-column grid and
 * pages through Instagram's GraphQL endpoint with a cursor. loadPosts sends a page request, and
 * TagResponseCallback hands the result to handleTagResponse, which parses, de-duplicates and
 * appends posts to mList. A tap or a bulk download calls fetchComments with 0 or 1, the same
 * numbers dispatchPost uses to open a preview or to run a save on a thread pool. EventBus events
 * keep per-post download flags, the download badge and the banner current. The isLoading flag
 * allows one page request at a time.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

import retrofit2.Response;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.myview.GridSpacingDecoration;
import velsatia.storydownloader.instastorysaver.myview.MyRefreshLayout;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostBean;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.PostInfoBean;
import velsatia.storydownloader.instastorysaver.util.AsyncFlagCache;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.AdRefreshEvent;
import unnamed.ApiFactory;
import unnamed.ApiService;
import unnamed.BannerAdManager;
import unnamed.DatabaseManager;
import unnamed.DownloadItem;
import unnamed.DownloadItem2;
import unnamed.DownloadStateEvent;
import unnamed.InterstitialHelper;
import unnamed.ItemRemovedEvent;
import unnamed.JsonConverter;
import unnamed.LightCardChangedEvent;
import unnamed.OptionsHolder;
import unnamed.PostAdapter;
import unnamed.PrefsHelper;
import unnamed.StoryItem;
import unnamed.TagBean;

/**
 载入 tag 下的帖子
 */
public class TagActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnRefreshLoadMoreListener, PostAdapter.OnItemListener {

  private CircleImageView avatar;

  private AppCompatTextView tagName;

  private AppCompatCheckBox follow;

  /**
   * Built in initViews before the first loadPosts, and shared by page requests and comment
   * requests.
   */
  private ApiService mRetrofit;

  /**
   * Read from the intent. handleTagResponse fills in its id and avatar from the first page.
   */
  private TagBean tagBean;

  /**
   * Keyed by download item key. The completion snackbar appears only once no value here is false.
   * An empty map also passes that check. Save threads write it, so it is a concurrent map.
   */
  Map<String, Boolean> downloadFinishedMap = new ConcurrentHashMap<>();

  private AppCompatTextView tip;

  private FloatingActionButton select;

  private RelativeLayout stubRetry;

  private MyRefreshLayout swipe;

  private LinearLayout adContainer;

  /**
   * Set by loadPosts and cleared either by onLoadError or at the end of a successful parse. Any
   * other call to loadPosts returns early while it is true.
   */
  private boolean isLoading;

  private RecyclerView recyclerView;

  /**
   * Empty means the next response is the first page, so handleTagResponse also reads the tag
   * header and top posts. onRefresh resets it to empty.
   */
  private String endCursor = "";
  /**
   * Ids of first-page top posts. Media edges with one of these ids are skipped, so a post never
   * appears twice.
   */
  private ArrayList<String> ids = new ArrayList<>();

  private LinearLayout stubDownload;

  private AppCompatImageView save;

  /**
   * True while the grid is in multi-select mode. toggleSelect flips it, and back, cancel, the FAB
   * and a long press all go through toggleSelect.
   */
  private boolean isSelect;

  private AppCompatTextView selectCount;

  private Badge badgeView;

  RelativeLayout relative;

  private AppCompatImageView image;

  private PostAdapter mAdapter;

  private List<PostBean> mList;
  private List<PostBean> selectList;

  /**
   * Per-post downloaded flag. loadResult is requested for each parsed post, DownloadStateEvent
   * sets a key true and ItemRemovedEvent sets it false, and downloadSelectPosts skips posts whose
   * flag is true.
   */
  private AsyncFlagCache mFlagCache;

  private RelativeLayout titleRel1, titleRel2;

  /**
   * Color resource id chosen by night mode, used for the grid spacing decoration.
   */
  private int color;

  /**
   * Created lazily with five threads on the first save and shut down in onDestroy.
   */
  private ExecutorService pool;

  @Override public void initViews() {
    // The guard keeps a repeated initViews from registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    avatar = (CircleImageView) findViewById(R.id.avatar);
    tagName = (AppCompatTextView) findViewById(R.id.tag_name);
    selectCount = (AppCompatTextView) findViewById(R.id.select_count);
    tip = (AppCompatTextView) findViewById(R.id.tip);
    save = (AppCompatImageView) findViewById(R.id.save);
    follow = (AppCompatCheckBox) findViewById(R.id.follow);
    titleRel1 = (RelativeLayout) findViewById(R.id.title_rel1);
    titleRel2 = (RelativeLayout) findViewById(R.id.title_rel2);
    stubRetry = (RelativeLayout) findViewById(R.id.stub_retry);
    stubDownload = (LinearLayout) findViewById(R.id.stub_download);
    relative = (RelativeLayout) findViewById(R.id.relative);
    adContainer = (LinearLayout) findViewById(R.id.ad_container);

    swipe = (MyRefreshLayout) findViewById(R.id.swipe);
    recyclerView = (RecyclerView) findViewById(R.id.recycerview);
    select = (FloatingActionButton) findViewById(R.id.select);
    image = (AppCompatImageView) findViewById(R.id.image);

    swipe.setEnableRefresh(true);
    swipe.setOnRefreshLoadMoreListener(this);//刷新
    swipe.setEnableLoadMore(true);

    stubRetry.setOnClickListener(this);
    select.setOnClickListener(this);
    stubDownload.setOnClickListener(this);
    save.setOnClickListener(this);
    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
    findViewById(R.id.download).setOnClickListener(this);

    if (getIntent() != null) {
      tagBean = (TagBean) getIntent().getSerializableExtra("tag");

      // Finishing and returning stops the rest of setup from dereferencing a null tagBean.
      if (tagBean == null) {
        ToastUtil.showErrorToast(activity, getString(R.string.unknown_failure));
        finish();
        return;
      }
    }

    tagName.setText(tagBean.getName());

    // Night mode picks the avatar placeholder, the spacing color and the drawables for the header
    // and the follow switch.
    boolean isNightMode = (boolean) PrefsHelper.getInstance().getConfig(this, "nightMode", false);
    if (isNightMode) {
      Glide.with(this).load(R.drawable.icon_user_day).into(avatar);
      color = R.color.cardBackgroundColorBlack;
      image.setImageResource(R.drawable.background_swipe_night);
      follow.setBackgroundResource(R.drawable.switch_night);
    } else {
      Glide.with(this).load(R.drawable.icon_user_night).into(avatar);
      color = R.color.white;
      image.setImageResource(R.drawable.background_swipe);
      follow.setBackgroundResource(R.drawable.switch_day);
    }

    // The follow switch starts checked only if a tag with this name is stored.
    TagBean tag = DatabaseManager.getInstance().findTagByName(this, tagBean.getName());
    if (tag != null) {
      follow.setChecked(true);
    } else {
      follow.setChecked(false);
    }

    // The listener is attached after the initial setChecked, so restoring the saved state neither
    // writes to the database nor posts an event.
    follow.setOnCheckedChangeListener(this);

    // Must exist before the adapter, which receives it in its constructor.
    mFlagCache = new AsyncFlagCache();

    //设置item间距
    GridSpacingDecoration.Builder builder = new GridSpacingDecoration.Builder(this);
    builder.setHorizontalSpacing(R.dimen.item_margin);
    builder.setVerticalSpacing(R.dimen.item_margin);
    builder.setColorResource(color);
    builder.setIncludeEdge(false);
    GridSpacingDecoration spacingDecoration = builder.build();
    recyclerView.addItemDecoration(spacingDecoration);

    //设置网格布局
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

    // Shows the stored download count, which the OptionsHolder handler refreshes.
    badgeView = new QBadgeView(this).bindTarget(save).setBadgeGravity(Gravity.END | Gravity.TOP);
    badgeView.setBadgeNumber(PrefsHelper.getInstance().getDownloadCount(this));

    mList = new ArrayList<>();
    selectList = new ArrayList<>();
    mAdapter = new PostAdapter(this, mList, MediaUtils.getScreenWidth(this), mFlagCache);
    mAdapter.setOnItemListener(this);//item点击事件
    recyclerView.setAdapter(mAdapter);
    // The API has to be created before loadPosts, because loadPosts enqueues on it at once. The
    // first load shows the loading dialog.
    mRetrofit = ApiFactory.createInstagramRetryApi(this);
    loadPosts(true);

    if (BannerAdManager.getInstance().isEnabled()) {
      BannerAdManager.getInstance().showBanner(this, adContainer);
    }

    // Glide preloads images for up to 30 items ahead of scrolling. The same size provider is given
    // to the adapter so preload sizes match the bound views.
    ViewPreloadSizeProvider<String> sizeProvider = new ViewPreloadSizeProvider<>();
    RecyclerViewPreloader<String> preloader =
        new RecyclerViewPreloader<>(this, mAdapter, sizeProvider, 30);
    recyclerView.addOnScrollListener(preloader);
    mAdapter.setSizeProvider(sizeProvider);
  }

  @Override public int getLayout() {
    return R.layout.activity_tag;
  }

  @Override public void onBackPressed() {
    // Back leaves selection mode first instead of closing the screen.
    if (isSelect) {
      toggleSelect();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Persists the follow state by tag name and broadcasts the change so other screens can update.
   */
  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      DatabaseManager.getInstance().insertTag(TagActivity.this, tagBean);
    } else {
      DatabaseManager.getInstance().deleteTag(TagActivity.this, tagBean.getName());
    }
    EventBus.getDefault().post(new LightCardChangedEvent(0, tagBean.getName(), isChecked));
  }

  @Override public void onClick(View v) {
    // Rapid repeat taps are dropped before any action.
    if (ClickLimiter.getInstance().isFastClick()) {
      return;
    }

    switch (v.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.save:
        startActivity(new Intent(this, NavHistoryActivity.class));
        break;

      //重新加载
      case R.id.stub_retry:
        loadPosts(true);
        break;

      case R.id.select:
      case R.id.cancel:
        toggleSelect();
        break;

      case R.id.stub_download:
        // Downloads only the posts picked in selection mode. The download button below first
        // replaces the selection with every loaded post.
        downloadSelectPosts(false);
        break;

      case R.id.download:
        downloadSelectPosts(true);
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (mFlagCache != null) {
      mFlagCache.clear();
    }
    // shutdown lets queued saves finish but accepts no new tasks.
    if (pool != null) {
      pool.shutdown();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(AdRefreshEvent event) {
    // Only type 1 redisplays the banner. Other types are ignored.
    if (event.type == 1) {
      BannerAdManager.getInstance().showBanner(this, adContainer);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    BannerAdManager.getInstance().resume(this);
  }

  public void loadPosts(boolean hasLoading) {
    // A second call before the response arrives returns without sending, because isLoading is set
    // before the request is enqueued.
    if (isLoading) {
      return;
    }
    isLoading = true;
    if (hasLoading) {
      showLoadingDialog(relative);
    }

    // Asks for 12 posts after endCursor. With the empty cursor of the first load this is the first
    // page. The query hash comes from RemoteConfig.
    String url = "https://www.instagram.com/graphql/query/?query_hash="
        + RemoteConfig.getTagHash(this)
        + "&variables="
        + "{\"tag_name\":\""
        + tagBean.getName()
        + "\",\"first\":12,\"after\":\""
        + endCursor
        + "\"}";
    mRetrofit.getTagPage(url).enqueue(new TagResponseCallback(this));
  }

  /**
   * The position argument is not a list index. Callers pass 0 for a single tap and 1 for bulk
   * download, and it travels to TagPostResponseCallback. There is no isLoading guard, so a bulk
   * download sends one of these per selected post at the same time.
   */
  public void fetchComments(String shortcode, boolean hasLoading, int position) {
    if (hasLoading) {
      showLoadingDialog(relative);
    }

    String url = "https://www.instagram.com/graphql/query/?query_hash="
        + "552bb33f4e58c7805d13d4f95da7d3a1"
        + "&variables="
        + "{\"shortcode\":\""
        + shortcode
        + "\",\"child_comment_count\":3"
        + ",\"fetch_comment_count\":40,\"parent_comment_count\":24,\"has_threaded_comments\":true}";

    mRetrofit.getCommentPage(url).enqueue(new TagPostResponseCallback(this, position));
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(DownloadStateEvent event) {
    if (mFlagCache != null) {
      // Marks the event's media key as downloaded so later bulk downloads skip it.
      mFlagCache.putResult(event.media.getKey(), true);
    }
  }

  /**
   * Copies the parsed post into a DownloadItem2, with the owner stored both as JSON and as a
   * username.
   */
  public void dispatchPost(PostInfoBean bean, int type) {
    DownloadItem2 item = new DownloadItem2();
    item.id = bean.getId();
    item.title = bean.getTitle();
    item.takenTime = bean.getTakenTime();
    item.imageUrl = bean.getImageUrl();
    item.ownerJson = new JsonConverter().toJson(bean.getOwner());
    item.username = bean.getOwner().getUsername();
    // Only videos and sidecars set videoUrl. For a sidecar it holds the JSON array of its story
    // items, and other post types leave it unset.
    switch (bean.getType()) {
      case "GraphVideo":
        item.videoUrl = bean.getVideoUrl();
        break;
      case "GraphSidecar":
        item.items = bean.getNoteArray();
        JSONArray jsonArray = new JSONArray();
        for (StoryItem storyItem : item.items) {
          jsonArray.put(storyItem.toJson());
        }
        item.videoUrl = jsonArray.toString();
        break;
    }
    switch (type) {
      // Preview opens a one-item list at position 0.
      case 0:
        Intent intentPreviewList = new Intent(TagActivity.this, PreviewActivity.class);
        intentPreviewList.putExtra("position", 0);
        ArrayList<DownloadItem2> previewSelectList = new ArrayList<>();
        previewSelectList.add(item);
        intentPreviewList.putExtra("previewSelectList", previewSelectList);
        startActivity(intentPreviewList);
        break;
      case 1:
        // Saves run off the main thread. Type values other than 0 and 1 do nothing after the item
        // is built.
        if (pool == null) {
          pool = Executors.newFixedThreadPool(5);
        }
        pool.execute(new TagSaveRunnable(TagActivity.this, item));
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ItemRemovedEvent event) {
    if (mFlagCache != null) {
      // Clearing the flag lets a removed download be fetched again by a bulk download.
      mFlagCache.putResult(event.item.getKey(), false);
    }
  }

  /**
   切换选择模式：显示/隐藏 FloatingActionButton 和 titleRel2
   */
  @SuppressLint("RestrictedApi") public void toggleSelect() {
    if (isSelect) {
      isSelect = false;
      select.setVisibility(View.VISIBLE);
      titleRel1.setVisibility(View.VISIBLE);
      titleRel2.setVisibility(View.GONE);
      stubDownload.setVisibility(View.GONE);
      // Leaving the mode empties the selection, so the counter shows "0" correctly the next time
      // the mode is entered.
      selectList.clear();
      mAdapter.setSelectMode(false);
    } else {
      isSelect = true;
      selectCount.setText(getString(R.string.selected_number, "0"));
      select.setVisibility(View.GONE);
      titleRel1.setVisibility(View.GONE);
      titleRel2.setVisibility(View.VISIBLE);
      stubDownload.setVisibility(View.VISIBLE);
      mAdapter.setSelectMode(true);
    }

    // Every cell is rebound so it switches its selection appearance.
    mAdapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(OptionsHolder event) {
    if (event.isEnabled() && event.getPayload() != null) {
      DownloadItem mModel = event.getPayload();
      String key = mModel.getKey();
      // Only keys already tracked are marked done, so an untracked key leaves the map unchanged.
      if (downloadFinishedMap.containsKey(key)) {
        downloadFinishedMap.put(key, true);
      }
      // With entries a=false and b=true, an event for a leaves no false value and the snackbar
      // shows. An empty map also passes. Clearing afterwards starts the next batch fresh.
      if (!downloadFinishedMap.values().contains(false)) {
        Snackbar snackbar =
            Snackbar.make(findViewById(R.id.coordinate), R.string.repost_image_success, Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.repost).toUpperCase(), new TagDownloadClickListener(this, mModel));
        snackbar.show();
        downloadFinishedMap.clear();
      }
    }
    // Refreshed for every OptionsHolder event, even when the download branch above is skipped.
    if (badgeView != null) {
      badgeView.setBadgeNumber(PrefsHelper.getInstance().getDownloadCount(this));
    }
  }

  /**
   * Type 0 shows the slow-network hint and type 1 a generic failure. Other values show no toast.
   * The refresh and load-more indicators are ended either way.
   */
  @SuppressLint("RestrictedApi") public void onLoadError(int type) {
    dismissLoadingDialog(relative);
    swipe.finishRefresh();
    swipe.finishLoadMore();
    switch (type) {
      case 0:
        ToastUtil.showErrorToast(activity, getString(R.string.error_network_slow_hint));
        break;
      case 1:
        ToastUtil.showErrorToast(activity, getString(R.string.unknown_failure));
        break;
    }

    // The retry stub replaces the grid only when nothing has loaded. Posts already shown stay
    // visible after a later page fails.
    if (mList.size() == 0) {
      stubRetry.setVisibility(View.VISIBLE);
      select.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
      tip.setVisibility(View.GONE);
    }
    mAdapter.notifyDataSetChanged();
    // Clearing the flag last lets the retry stub or a pull-to-refresh start a new request.
    isLoading = false;
  }

  @SuppressLint("RestrictedApi") public synchronized void handleTagResponse(Response<String> response) {
    if (isFinishing()) {
      return;
    }
    // Codes from 200 to 399 pass. For example, 304 is parsed and 404 goes to onLoadError(1).
    if (response == null || response.code() < 200 || response.code() >= 400) {
      onLoadError(1);
      return;
    }

    dismissLoadingDialog(relative);
    swipe.finishRefresh(true);
    swipe.finishLoadMore(true);
    List<PostBean> list = new ArrayList<>();
    try {
      String responseData = response.body();
      JSONObject dataObj = new JSONObject(responseData);
      JSONObject data = dataObj.getJSONObject("data");
      JSONObject hashtag = data.optJSONObject("hashtag");
      if (hashtag != null) {
        // Top posts are parsed before the media edges, so ids is filled before the duplicate check
        // below.
        if (TextUtils.isEmpty(endCursor)) {
          //first
          String profilePicUrl = hashtag.getString("profile_pic_url");
          tagBean.setId(hashtag.getString("id"));
          tagBean.setAvatar(profilePicUrl);
          Glide.with(this).load(profilePicUrl).into(avatar);

          JSONObject edge_hashtag_to_top_posts = hashtag.optJSONObject("edge_hashtag_to_top_posts");
          if (edge_hashtag_to_top_posts != null) {
            JSONArray edge_hashtag_to_top_posts_edgesArray = edge_hashtag_to_top_posts.optJSONArray("edges");
            if (edge_hashtag_to_top_posts_edgesArray != null) {
              for (int i = 0; i < edge_hashtag_to_top_posts_edgesArray.length(); i++) {
                JSONObject obj = edge_hashtag_to_top_posts_edgesArray.getJSONObject(i);
                JSONObject node = obj.getJSONObject("node");
                PostBean post = parsePost(node);
                if (post != null) {
                  list.add(post);//解析后的图片
                  //记录置顶 post 的 id，下面不再重复添加
                  ids.add(post.getId());
                  mFlagCache.loadResult(this, post.getId());
                }
              }
            }
          }
        }

        JSONObject hashtag_edge_hashtag_to_media = hashtag.getJSONObject("edge_hashtag_to_media");
        JSONObject pageInfo = hashtag_edge_hashtag_to_media.getJSONObject("page_info");
        boolean hasNextPage = pageInfo.getBoolean("has_next_page");
        // When there is no next page, endCursor keeps its old value and load-more is disabled
        // instead.
        if (hasNextPage) {
          this.endCursor = pageInfo.getString("end_cursor");
          swipe.setNoMoreData(false);
        } else {
          swipe.setNoMoreData(true);
        }

        JSONArray hashtag_edge_hashtag_to_media_edgesArray = hashtag_edge_hashtag_to_media.getJSONArray("edges");
        for (int i = 0; i < hashtag_edge_hashtag_to_media_edgesArray.length(); i++) {
          JSONObject edges = hashtag_edge_hashtag_to_media_edgesArray.getJSONObject(i);
          JSONObject hashtag_media_node = edges.getJSONObject("node");
          PostBean post = parsePost(hashtag_media_node);
          if (post != null && !ids.contains(post.getId())) {
            list.add(post);
            mFlagCache.loadResult(this, post.getId());
          }
        }
      } else {
        // A response without a hashtag object appends nothing and disables load-more.
        swipe.setNoMoreData(true);
      }

      // A parse exception thrown before this point discards the whole page, including top posts
      // already parsed into list.
      mList.addAll(list);
      mAdapter.notifyDataSetChanged();
      // An empty result shows the "no posts" tip rather than the retry stub. That stub is only for
      // errors.
      if (mList.size() == 0) {
        tip.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        stubRetry.setVisibility(View.GONE);
        select.setVisibility(View.GONE);
      } else {
        recyclerView.setVisibility(View.VISIBLE);
        stubRetry.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        if (isSelect) {
          select.setVisibility(View.GONE);
        } else {
          select.setVisibility(View.VISIBLE);
        }
      }
      isLoading = false;
    } catch (Exception e) {
      e.printStackTrace();
      onLoadError(1);
    }
  }

  @Override public void onLoadMore(RefreshLayout refreshLayout) {
    // Load-more pages append quietly, without the loading dialog.
    loadPosts(false);
  }

  @Override public void onItemClick(View view, int position) {
    PostBean post = mList.get(position);
    // Tapping a cell in selection mode toggles its post in selectList, and the counter shows the
    // new size.
    if (selectList.contains(post)) {
      selectList.remove(post);
    } else {
      selectList.add(post);
    }
    selectCount.setText(getString(R.string.selected_number, "" + selectList.size()));
  }

  public PostBean parsePost(JSONObject node) {
    try {
      PostBean post = new PostBean();
      // GraphImage maps to type 1, GraphVideo to 2 and GraphSidecar to 8. Any other typename
      // leaves the type unset.
      String type = node.getString("__typename");
      switch (type) {
        case "GraphImage":
          post.setType(1);
          break;
        case "GraphVideo":
          post.setType(2);
          break;
        case "GraphSidecar":
          post.setType(8);
          break;
        default:
          break;
      }
      post.setId(node.getString("id"));
      post.setShortCode(node.getString("shortcode"));
      post.setImageUrl(node.getString("display_url"));
      post.setTakenTime(node.getDouble("taken_at_timestamp"));
      return post;
    } catch (Exception e) {
      return null;
    }
  }

  public void downloadSelectPosts(boolean isAll) {
    if (isAll) {
      selectList.clear();
      selectList.addAll(mList);
    }

    // With nothing selected the user stays in selection mode and sees a hint.
    if (selectList.size() == 0) {
      ToastUtil.showErrorToast(this, getString(R.string.hint_select_post));
      return;
    }

    boolean isIntertitialDisplayed = false;
    // For example, with three posts selected and one already downloaded, the interstitial shows
    // once and two comment requests go out with mode 1 and no dialog.
    for (PostBean item : selectList) {
      boolean isDisplayed = mFlagCache.getResult(item.getId());
      if (isDisplayed) {
        continue;
      }
      if (!isIntertitialDisplayed) {
        isIntertitialDisplayed = true;
        ToastUtil.showSuccessToast(activity, getString(R.string.downloading) + "...");
        InterstitialHelper.getInstance().show(this);
      }
      fetchComments(item.getShortCode(), false, 1);
    }

    // The selection is cleared before toggleSelect, which also clears it when leaving the mode.
    selectList.clear();
    toggleSelect();
  }

  @Override public void onRefresh(RefreshLayout refreshLayout) {
    // A request already in flight ends the refresh gesture as failed instead of starting an
    // overlapping load.
    if (isLoading) {
      refreshLayout.finishRefresh(false);
      return;
    }
    // Resetting the cursor makes the next response count as the first page again, so the header
    // and top posts are re-read.
    this.endCursor = "";
    mList.clear();
    loadPosts(false);
  }

  @Override public void onPostClick(PostBean post) {
    if (ClickLimiter.getInstance().isFastClick()) {
      return;
    }
    // A single tap shows the loading dialog and uses mode 0, which matches dispatchPost's preview
    // case.
    fetchComments(post.getShortCode(), true, 0);
  }

  @Override public boolean onItemLongClick(View view, int position) {
    // Returning true consumes the long press so no click follows it.
    toggleSelect();
    return true;
  }
}
