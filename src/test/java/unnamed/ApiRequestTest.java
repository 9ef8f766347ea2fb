package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.service.StandInServer;
import velsatia.storydownloader.instastorysaver.bean.Cookies;
import velsatia.storydownloader.instastorysaver.util.ConfigProvider;

/**
 * The requests of RequestFactory against the stand-in server, through the service URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Cookie header built from every Set-Cookie of the login response, e.g. "a=1; Path=/" and
     * "b=2; HttpOnly" give "a=1; b=2; ", with a trailing separator.
     */
    private static String session;

    @BeforeClass
    public static void signIn() throws IOException {
        // Set before newClient is called, so the client's requests go to the port that start
        // returned.
        System.setProperty(ServiceUrlInterceptor.PROPERTY, "http://127.0.0.1:" + StandInServer.start(0));
        // Redirects stay off so the cookies are read from the login response itself rather than
        // from wherever it redirects.
        OkHttpClient client = ServiceUrlInterceptor.newClient().newBuilder().followRedirects(false).build();
        try (Response login = client.newCall(new Request.Builder()
                .url("https://www.instagram.com/accounts/login/?username=alice").build()).execute()) {
            StringBuilder cookie = new StringBuilder();
            for (String set : login.headers("Set-Cookie")) {
                // Keeps only the name=value part before the first ';' and drops attributes such as
                // Path or Expires.
                cookie.append(set.split(";")[0]).append("; ");
            }
            session = cookie.toString();
        }
    }

    @AfterClass
    public static void stop() throws IOException {
        // Cleared so later test classes in the same JVM are not still sent to the stopped server.
        System.clearProperty(ServiceUrlInterceptor.PROPERTY);
        StandInServer.stop();
    }

    /** Records one request's callbacks. */
    static class Result implements DataCallback<Object> {
        /**
         * Starts at one and only onComplete releases it, so whatever onSuccess or onFailure wrote
         * before then is visible once run's await returns.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Both stay null unless onSuccess ran; error stays null unless onFailure ran.
         */
        List<Object> list;
        String cursor;
        ErrorCode error;

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete() {
            done.countDown();
        }

        @Override
        public void onSuccess(List<Object> list, String cursor) {
            this.list = list;
            this.cursor = cursor;
        }

        @Override
        public void onFailure(ErrorCode code, String message) {
            this.error = code;
        }
    }

    /**
     * params alternate key and value, e.g. "{userid}", "1001", so the array must have an even
     * length.
     */
    private static Result run(String cookie, ApiEndpoint endpoint, String... params) throws InterruptedException {
        // The cookie is set through the static Cookies setter before the request is built; an
        // empty string is how the error test runs signed out.
        Cookies.setCook(cookie);
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        ApiRequest request = new ConfigProvider(RuntimeEnvironment.getApplication()).createRequest(endpoint);
        request.setParams(map);
        Result result = new Result();
        request.execute(result);
        // Fails the test, instead of hanging it, when onComplete is not called within 20 seconds.
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    /**
     * Casts every row to FeedOwner, so it suits only endpoints that list users; after a failure
     * list is null and this throws.
     */
    private static List<String> usernames(Result result) {
        List<String> names = new ArrayList<>();
        for (Object owner : result.list) {
            names.add(((FeedOwner) owner).getUsername());
        }
        return names;
    }

    @Test
    public void eachParserFamilyParsesTheStandIn() throws InterruptedException {
        // An empty data-link config keeps FOLLOW_USER off the web link that the last check turns
        // on.
        FeedFactory.setDataLinkConfig("{}");
        // An empty cursor asks for the first page: two users and a cursor, whose follow-up page
        // holds one user and a null cursor, ending the paging.
        Result follows = run(session, ApiEndpoint.FOLLOW_USER, "{userid}", "1001", "{cursor}", "");
        assertEquals(2, follows.list.size());
        Result next = run(session, ApiEndpoint.FOLLOW_USER, "{userid}", "1001", "{cursor}", follows.cursor);
        assertEquals(1, next.list.size());
        assertNull(next.cursor);

        assertTrue(usernames(run(session, ApiEndpoint.STORY_USER)).contains("bob"));
        assertEquals("[bob]", usernames(run(session, ApiEndpoint.USER_INFO, "{userid}", "1002")).toString());
        assertEquals("[bob]", usernames(run(session, ApiEndpoint.SEARCH_USER, "{query}", "bob")).toString());

        // Row 1 of the story data must be a video whose media URL points at the local server.
        FeedItem story = (FeedItem) run(session, ApiEndpoint.STORY_DATA, "{userid}", "1002").list.get(1);
        assertEquals(FeedItemType.STORY_VIDEO, story.getType());
        assertTrue(story.getMedia().get(0).getUrl().startsWith("http://127.0.0.1"));
        assertEquals(2, run(session, ApiEndpoint.HIGHLIGHT_DATA, "{highlightid}", "17800001").list.size());
        assertNotNull(((FeedItem) run(session, ApiEndpoint.FEED_DATA, "{cursor}", "").list.get(0)).getOwner());

        // With "default" on, the follow list comes from the web (GraphQL) link with the given code.
        FeedFactory.setDataLinkConfig("{\"follow_user\":{\"default\":true,\"code\":\"d04b0a864b4b54837c0d870b0e77e076\"}}");
        // Both parser paths must yield the same usernames in the same order for the first page.
        assertEquals(usernames(follows), usernames(run(session, ApiEndpoint.FOLLOW_USER, "{userid}", "1001", "{cursor}", "")));
        // Reset so the other test starts from the plain config.
        FeedFactory.setDataLinkConfig("{}");
    }

    @Test
    public void errorsReachTheCallback() throws Exception {
        // With no session cookie, both the follow list and the story users fail as an invalid
        // login.
        assertEquals(ErrorCode.INVALID_LOGIN_INFORMATION, run("", ApiEndpoint.FOLLOW_USER, "{userid}", "1001", "{cursor}", "").error);
        assertEquals(ErrorCode.INVALID_LOGIN_INFORMATION, run("", ApiEndpoint.STORY_USER).error);
        // erin's account is private and alice does not follow her
        assertEquals(ErrorCode.PRIVATE_ACCOUNT, run(session, ApiEndpoint.STORY_DATA, "{userid}", "1005").error);

        // Drives the parser directly with a canned fail body, setting its callback field by hand,
        // to show that this message maps to FREQUENT_REQUEST.
        FollowListParser parser = new FollowListParser(new ParseCallback(""));
        Result wait = new Result();
        parser.callback = wait;
        parser.parseApiResponse("{\"status\":\"fail\",\"message\":\"Please wait a few minutes before you try again.\"}");
        assertEquals(ErrorCode.FREQUENT_REQUEST, wait.error);
    }
}
