/*
 * Exercises StandInServer over real HTTP. The class starts it once with 0 and uses the returned
 * value as the port, sends GET requests with a Cookie header, and parses each body as JSON with
 * Gson. One test signs in, copies the returned cookies into a header, and uses them for a user
 * look-up and two pages of a follow list. The other test sends an empty cookie and checks the
 * error body.
 */
package stubs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StandInServerTest {

    /**
     * Set once in startServer before any test runs and shared by both tests; it holds the scheme,
     * the loopback host and the port.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws IOException {
        base = "http://127.0.0.1:" + StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() throws IOException {
        StandInServer.stop();
    }

    private static JsonObject get(String path, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestProperty("Cookie", cookie);
        // try-with-resources closes the stream even when parsing fails; an error status makes
        // getInputStream throw IOException, which fails the test.
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The sign-in page's cookies open a look-up by id and a follow list paged by its cursor. */
    @Test
    public void signedInLookUpAndPaging() throws IOException {
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/www.instagram.com/accounts/login/?username=alice").openConnection();
        // Redirects are off so the 302 itself is read with its Set-Cookie headers; following it
        // would return the next page's response instead.
        login.setInstanceFollowRedirects(false);
        assertEquals(302, login.getResponseCode());
        StringBuilder cookie = new StringBuilder();
        for (String set : login.getHeaderFields().get("Set-Cookie")) {
            // Only the name=value part before the first ';' is kept; "a=1; Path=/" and "b=2;
            // Path=/" give "a=1; b=2; ".
            cookie.append(set.split(";")[0]).append("; ");
        }

        JsonObject user = get("/i.instagram.com/api/v1/users/1002/info/", cookie.toString()).getAsJsonObject("user");
        assertEquals("bob", user.get("username").getAsString());

        // graphql variables travel with raw braces, as the app sends them
        String follow = "/www.instagram.com/graphql/query/?query_hash=d04b0a864b4b54837c0d870b0e77e076&variables={\"id\":\"1001\",\"first\":12,\"after\":\"%s\"}";
        // An empty after value fetches the first page; its end_cursor is then sent back as after
        // to fetch the next page.
        JsonObject first = get(String.format(follow, ""), cookie.toString()).getAsJsonObject("data").getAsJsonObject("user").getAsJsonObject("edge_follow");
        assertEquals(2, first.getAsJsonArray("edges").size());
        String cursor = first.getAsJsonObject("page_info").get("end_cursor").getAsString();
        JsonObject second = get(String.format(follow, cursor), cookie.toString()).getAsJsonObject("data").getAsJsonObject("user").getAsJsonObject("edge_follow");
        assertEquals("dave", second.getAsJsonArray("edges").get(0).getAsJsonObject().getAsJsonObject("node").get("username").getAsString());
        // has_next_page is false on the second page, so the follow list ends with it.
        assertFalse(second.getAsJsonObject("page_info").get("has_next_page").getAsBoolean());
    }

    /** Without a session the service answers the shape the app's parsers read as "log in again". */
    @Test
    public void withoutSessionAnswersLoginRequired() throws IOException {
        // An empty Cookie header carries no session, so the look-up is refused.
        JsonObject answer = get("/i.instagram.com/api/v1/friendships/1001/following/", "");
        assertEquals("fail", answer.get("status").getAsString());
        assertEquals("login_required", answer.get("message").getAsString());
    }
}
