/*
 * Declares Retrofit GET calls that each take a complete URL through @Url, which replaces the
 * Retrofit instance's base URL. All but the two feed calls return the raw body as a String, so the
 * instance serving them needs a converter that yields plain strings.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import velsatia.storydownloader.instastorysaver.bean.FeedListResponse;

/**
 * GET requests to full URLs of the service, answered as the raw body.
 */
public interface ApiService {

    /**
     * The String methods that follow have the same shape: each sends a plain GET to whatever URL
     * it is given, and only their names tell the callers' uses apart.
     */
    @GET
    Call<String> get(@Url String url);

    @GET
    Call<String> getUserInfo(@Url String url);

    @GET
    Call<String> fetchProfile(@Url String url);

    @GET
    Call<String> fetchUserJson(@Url String url);

    @GET
    Call<String> fetchStories(@Url String url);

    @GET
    Call<String> fetchHighlights(@Url String url);

    @GET
    Call<String> queryHighlight(@Url String url);

    @GET
    Call<String> fetchHighlightPage(@Url String url);

    @GET
    Call<String> fetchReelsMedia(@Url String url);

    @GET
    Call<String> fetchStoryReels(@Url String url);

    @GET
    Call<String> queryGraphql(@Url String url);

    @GET
    Call<String> fetchMediaDetail(@Url String url);

    @GET
    Call<String> getPostList(@Url String url);

    @GET
    Call<String> getNextPostList(@Url String url);

    @GET
    Call<String> getPostInfo(@Url String url);

    @GET
    Call<String> getTagPage(@Url String url);

    @GET
    Call<String> getCommentPage(@Url String url);

    @GET
    Call<String> getSaved(@Url String url);

    @GET
    Call<String> getSavedMore(@Url String url);

    @GET
    Call<String> fetchTopic(@Url String url);

    /**
     * The feed's first page, read into FeedListResponse by the Gson instance
     * (ApiFactory.createInstagramJsonApi).
     */
    @GET
    Call<FeedListResponse> fetchFeed(@Url String url);

    /**
     * The later feed pages are read into FeedListResponse in the same way as fetchFeed.
     */
    @GET
    Call<FeedListResponse> fetchFeedPage(@Url String url);
}
