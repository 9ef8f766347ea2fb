// Stand-in for the photo-sharing service's servers: a small HTTP server on 127.0.0.1 (README "Stand-in server").
package stubs.service;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.service.StandInData.Media;
import stubs.service.StandInData.Reel;
import stubs.service.StandInData.User;

/**
 * Answers the app's calls to the service's hosts once they are rewritten to
 * {@code http://127.0.0.1:PORT/<original host><original path>?<original query>}: it routes on the
 * service path (the host segment is dropped) and computes each answer from the request and
 * {@link StandInData}. Media URLs point at this server's /media/ files. JSON calls need the
 * sessionid cookie that the sign-in page /&lt;host&gt;/accounts/login/ sets.
 * <p>
 * A plain socket server rather than the JDK's HttpServer: the app sends graphql variables with raw
 * {@code { } [ ]} in the query, which the JDK's server refuses as a bad URI.
 */
public final class StandInServer {

    /** Page size of every paged answer, small so that paging is exercised. */
    static final int PAGE = 2;

    private static final File MEDIA_DIR = new File("stubs/media");

    private static ServerSocket socket;

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns its port. */
    public static synchronized int start(int port) throws IOException {
        if (socket == null) {
            final ServerSocket s = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            socket = s;
            new Thread(() -> acceptLoop(s), "stand-in-server").start();
        }
        return socket.getLocalPort();
    }

    public static synchronized void stop() throws IOException {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Usage: StandInServer [port]; port 0 or none picks a free port. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on http://127.0.0.1:" + port
                + " (run the app with -Dstorysaver.service.url=http://127.0.0.1:" + port + ")");
    }

    private static void acceptLoop(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                Socket client = s.accept();
                Thread worker = new Thread(() -> serve(client), "stand-in-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    // ---- HTTP ----

    /** One request per connection (Connection: close). */
    private static void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String name = line.substring(0, colon).trim().toLowerCase();
                    String value = line.substring(colon + 1).trim();
                    // the app's interceptor may add a second Cookie header
                    headers.merge(name, value, (a, b) -> a + "; " + b);
                }
            }
            long length = Long.parseLong(headers.getOrDefault("content-length", "0"));
            for (long skipped = 0; skipped < length && in.read() >= 0; skipped++) {
                // the service ignores request bodies here
            }
            Reply reply;
            try {
                reply = answer(requestLine[1], headers);
            } catch (RuntimeException e) {
                reply = json(500, obj("status", "fail", "message", String.valueOf(e)));
            }
            OutputStream out = c.getOutputStream();
            // The reason phrase is OK for any status below 400 and Error from 400 on, not the
            // standard phrase for the code, so a redirect goes out as 302 OK and a partial file as
            // 206 OK.
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply.status + " " + (reply.status < 400 ? "OK" : "Error") + "\r\n");
            head.append("Content-Type: ").append(reply.type).append("\r\n");
            head.append("Content-Length: ").append(reply.body.length).append("\r\n");
            for (String h : reply.headers) {
                head.append(h).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!requestLine[0].equals("HEAD")) {
                out.write(reply.body);
            }
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final List<String> headers = new ArrayList<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** One request as the handlers see it: where media URLs point, who is signed in, the query. */
    static final class Request {
        final String base;
        final User viewer;
        final Map<String, String> query;

        Request(String base, User viewer, Map<String, String> query) {
            this.base = base;
            this.viewer = viewer;
            this.query = query;
        }

        String q(String name) {
            return query.getOrDefault(name, "");
        }
    }

    private static Reply answer(String target, Map<String, String> headers) {
        int mark = target.indexOf('?');
        String path = decode(mark < 0 ? target : target.substring(0, mark));
        Map<String, String> query = new HashMap<>();
        if (mark >= 0) {
            for (String pair : target.substring(mark + 1).split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                // repeated names (user_ids=1&user_ids=2) are joined with commas
                query.merge(name, eq < 0 ? "" : decode(pair.substring(eq + 1)), (a, b) -> a + "," + b);
            }
        }
        String[] segments = path.replaceFirst("^/", "").split("/", 2);
        if (segments[0].equals("media")) {
            return media(segments.length > 1 ? segments[1] : "", headers.get("range"));
        }
        String host = segments[0];
        String route = "/" + (segments.length > 1 ? segments[1] : "");
        Map<String, String> cookies = new HashMap<>();
        for (String cookie : headers.getOrDefault("cookie", "").split(";")) {
            String[] kv = cookie.trim().split("=", 2);
            if (kv.length == 2) {
                cookies.put(kv[0], decode(kv[1]));
            }
        }
        Request r = new Request("http://" + headers.getOrDefault("host", "127.0.0.1"), session(cookies.get("sessionid")), query);
        if (route.equals("/accounts/login/")) {
            return login(r, host);
        }
        if (route.equals("/")) {
            return new Reply(200, "text/html; charset=utf-8", rootPage(r).getBytes(StandardCharsets.UTF_8));
        }
        if (r.viewer == null) {
            // The code's "not logged in" shape; graphql readers also find no data.user.
            Map<String, Object> fail = obj("message", "login_required", "status", "fail");
            if (route.startsWith("/graphql/")) {
                fail.put("data", obj("user", null));
            }
            return json(200, fail);
        }
        Object body = route(r, route);
        return body == null ? json(404, obj("message", "Page not found", "status", "fail")) : json(200, body);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---- sign-in ----

    /** sessionid is "<pk>:standin"; any other value is no session. */
    private static User session(String sessionId) {
        if (sessionId == null || !sessionId.endsWith(":standin")) {
            return null;
        }
        return StandInData.user(sessionId.substring(0, sessionId.indexOf(':')));
    }

    private static String csrf(User u) {
        return "standin" + u.pk;
    }

    /** Signs in the first user, or ?username=, sets the cookies and goes to the site root. */
    private static Reply login(Request r, String host) {
        // No password or form is asked for: a GET of the sign-in page with only a user name signs
        // that user in, and with no name it signs in the first listed user, alice.
        User u = r.q("username").isEmpty() ? StandInData.USERS.get(0) : StandInData.user(r.q("username"));
        if (u == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>No such user.</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = new Reply(302, "text/html; charset=utf-8", "<html><body>Signed in.</body></html>".getBytes(StandardCharsets.UTF_8));
        reply.headers.add("Set-Cookie: sessionid=" + u.pk + "%3Astandin; Path=/; HttpOnly");
        reply.headers.add("Set-Cookie: ds_user_id=" + u.pk + "; Path=/");
        // The CSRF token is made from the pk, so it is the same on every sign-in, unlike the
        // service's random token.
        reply.headers.add("Set-Cookie: csrftoken=" + csrf(u) + "; Path=/");
        reply.headers.add("Location: " + r.base + "/" + host + "/");
        return reply;
    }

    /** The site root: one line with window._sharedData, whose config.viewer is the signed-in user. */
    private static String rootPage(Request r) {
        Object viewer = r.viewer == null ? null : user(r, r.viewer);
        String shared = toJson(obj("config", obj("csrf_token", r.viewer == null ? "" : csrf(r.viewer), "viewer", viewer)));
        return "<html><body><script type=\"text/javascript\">window._sharedData = " + shared + ";</script></body></html>";
    }

    // ---- routes ----

    private static final Pattern USER_INFO = Pattern.compile("/api/v1/users/(\\w+)/info/");
    private static final Pattern FRIENDSHIPS = Pattern.compile("/api/v1/friendships/(\\w+)/(following|followers)/");
    private static final Pattern USER_REEL = Pattern.compile("/api/v1/feed/user/(\\w+)/reel_media/");
    private static final Pattern SHORTCODE_PAGE = Pattern.compile("/(p|tv)/([\\w-]+)/");
    private static final Pattern PROFILE_PAGE = Pattern.compile("/([\\w.]+)/");

    private static Object route(Request r, String route) {
        Matcher m;
        switch (route) {
            case "/graphql/query/":
                return graphql(r);
            case "/api/v1/accounts/current_user/":
                return obj("user", user(r, r.viewer), "status", "ok");
            case "/api/v1/users/search/":
                return userSearch(r, r.q("q"));
            case "/web/search/topsearch/":
                return topSearch(r, r.q("query"));
            case "/api/v1/feed/reels_tray/":
                return reelsTray(r);
            case "/api/v1/feed/reels_media/":
                return reelsMedia(r, Arrays.asList(r.q("user_ids").split(",")));
            case "/api/v1/feed/timeline/":
                return timeline(r, r.q("max_id"));
            default:
                break;
        }
        if ((m = USER_INFO.matcher(route)).matches()) {
            return userInfo(r, StandInData.user(m.group(1)));
        }
        if ((m = FRIENDSHIPS.matcher(route)).matches()) {
            return friendships(r, StandInData.user(m.group(1)), m.group(2).equals("following"), r.q("max_id"));
        }
        if ((m = USER_REEL.matcher(route)).matches()) {
            return userReel(r, StandInData.user(m.group(1)));
        }
        if (!r.q("__a").equals("1")) {
            return null;
        }
        if ((m = SHORTCODE_PAGE.matcher(route)).matches()) {
            Media media = StandInData.post(m.group(2));
            return media == null || !canView(r, media.ownerPk) ? null : obj("graphql", obj("shortcode_media", node(r, media)));
        }
        if ((m = PROFILE_PAGE.matcher(route)).matches()) {
            return profilePage(r, StandInData.user(m.group(1)));
        }
        return null;
    }

    /** graphql/query/: chosen by query_hash (the hashes the app sends), else by the variables' keys. */
    private static Object graphql(Request r) {
        String vars = r.q("variables");
        switch (r.q("query_hash")) {
            case "f455598773da838d763d2ebad0eb658b":
                return graphReels(r, strings(vars, "reel_ids"), strings(vars, "highlight_reel_ids"));
            case "d4d88dc1500312af6f937f7b804c68c3":
                return highlightCovers(r, StandInData.user(string(vars, "user_id")));
            case "9b498c08113f1e09617a1703c22b2f32":
                return hashtag(r, string(vars, "tag_name"), string(vars, "after"));
            case "552bb33f4e58c7805d13d4f95da7d3a1":
                return shortcodeMedia(r, string(vars, "shortcode"));
            case "8c86fed24fa03a8a2eea2a70a80c7b6b":
                return saved(r, StandInData.user(string(vars, "id")), string(vars, "after"));
            case "bc78b344a68ed16dd5d7f264681c4c76":
                return igtv(r, StandInData.user(string(vars, "id")), string(vars, "after"));
            case "d04b0a864b4b54837c0d870b0e77e076":
                return followGraph(r, StandInData.user(string(vars, "id")), string(vars, "after"));
            case "5931dcfc7f4fb5b410e38269227fa0e8":
                return graphReelsTray(r);
            case "08574cc2c79c937fbb6da1c0972c7b39":
                String cursor = string(vars, "fetch_media_item_cursor");
                return graphFeed(r, cursor.isEmpty() ? string(vars, "after") : cursor);
            default:
                break;
        }
        if (vars.contains("\"reel_ids\"") || vars.contains("\"highlight_reel_ids\"")) {
            return graphReels(r, strings(vars, "reel_ids"), strings(vars, "highlight_reel_ids"));
        }
        if (vars.contains("\"user_id\"")) {
            return highlightCovers(r, StandInData.user(string(vars, "user_id")));
        }
        if (vars.contains("\"tag_name\"")) {
            return hashtag(r, string(vars, "tag_name"), string(vars, "after"));
        }
        if (vars.contains("\"shortcode\"")) {
            return shortcodeMedia(r, string(vars, "shortcode"));
        }
        return null;
    }

    /** A string or number value of a flat key in the variables JSON, or "". */
    private static String string(String vars, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(\"([^\"]*)\"|(\\d+))").matcher(vars);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(3)) : "";
    }

    /** The strings of an array value in the variables JSON. */
    private static List<String> strings(String vars, String key) {
        List<String> values = new ArrayList<>();
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(vars);
        if (m.find()) {
            Matcher item = Pattern.compile("\"?([^\",\\s]+)\"?").matcher(m.group(1));
            while (item.find()) {
                values.add(item.group(1));
            }
        }
        return values;
    }

    // ---- graphql answers ----

    private static Map<String, Object> data(String key, Object value) {
        return obj("data", obj(key, value), "status", "ok");
    }

    private static Object graphReels(Request r, List<String> userIds, List<String> highlightIds) {
        List<Object> reels = new ArrayList<>();
        for (String id : userIds) {
            Reel reel = StandInData.story(id);
            if (reel != null && canView(r, reel.ownerPk)) {
                reels.add(graphReel(r, reel));
            }
        }
        for (String id : highlightIds) {
            Reel reel = StandInData.highlight(id.replace("highlight:", ""));
            if (reel != null && canView(r, reel.ownerPk)) {
                reels.add(graphReel(r, reel));
            }
        }
        return data("reels_media", reels);
    }

    private static Object highlightCovers(Request r, User u) {
        if (u == null) {
            return data("user", null);
        }
        List<Object> edges = new ArrayList<>();
        for (Reel h : StandInData.HIGHLIGHTS) {
            if (h.ownerPk.equals(u.pk) && canView(r, u.pk)) {
                String cover = image(r, h.items.get(0).colour);
                edges.add(obj("node", obj("__typename", "GraphHighlightReel", "id", h.id, "title", h.title,
                        "cover_media", obj("thumbnail_src", cover), "cover_media_cropped_thumbnail", obj("url", cover),
                        "owner", user(r, u))));
            }
        }
        return data("user", obj("id", u.pk, "edge_highlight_reels", obj("edges", edges)));
    }

    /** Posts whose caption holds #tag; private accounts' posts stay out of tag pages. */
    private static List<Media> tagged(String tag) {
        List<Media> posts = new ArrayList<>();
        for (Media m : StandInData.POSTS) {
            if (tags(m).contains(tag.toLowerCase()) && !StandInData.user(m.ownerPk).isPrivate) {
                posts.add(m);
            }
        }
        return posts;
    }

    private static List<String> tags(Media m) {
        List<String> tags = new ArrayList<>();
        Matcher matcher = Pattern.compile("#(\\w+)").matcher(m.caption);
        while (matcher.find()) {
            tags.add(matcher.group(1).toLowerCase());
        }
        return tags;
    }

    private static Object hashtag(Request r, String tag, String after) {
        List<Media> posts = tagged(tag);
        if (posts.isEmpty()) {
            return data("hashtag", null);
        }
        return data("hashtag", obj("id", tagId(tag), "name", tag.toLowerCase(), "profile_pic_url", image(r, posts.get(0).colour),
                "edge_hashtag_to_media", edges(posts, after, m -> m.id, m -> node(r, m)),
                "edge_hashtag_to_top_posts", obj("edges", new ArrayList<>())));
    }

    private static String tagId(String tag) {
        // Tag ids are made from the lower-cased name's hash, so one tag gets the same id on every
        // run; they are not the service's ids, and the modulo keeps the added part between 0 and
        // 999999.
        return String.valueOf(17840000000L + Math.abs(tag.toLowerCase().hashCode() % 1000000));
    }

    private static Object shortcodeMedia(Request r, String code) {
        Media m = StandInData.post(code);
        return data("shortcode_media", m == null || !canView(r, m.ownerPk) ? null : node(r, m));
    }

    /** Saved posts are the viewer's own: another user's list answers empty. */
    private static Object saved(Request r, User u, String after) {
        if (u == null) {
            return data("user", null);
        }
        List<Media> posts = new ArrayList<>();
        if (u == r.viewer) {
            for (String id : u.saved) {
                posts.add(StandInData.post(id));
            }
        }
        return data("user", obj("id", u.pk, "edge_saved_media", edges(posts, after, m -> m.id, m -> node(r, m))));
    }

    private static Object igtv(Request r, User u, String after) {
        if (u == null) {
            return data("user", null);
        }
        List<Media> videos = new ArrayList<>();
        for (Media m : postsOf(r, u)) {
            if (m.kind.equals("igtv")) {
                videos.add(m);
            }
        }
        return data("user", obj("id", u.pk, "edge_felix_video_timeline", edges(videos, after, m -> m.id, m -> node(r, m))));
    }

    private static Object followGraph(Request r, User u, String after) {
        if (u == null) {
            return data("user", null);
        }
        return data("user", obj("id", u.pk, "edge_follow", edges(follows(u, true), after, f -> f.pk, f -> {
            Map<String, Object> node = user(r, f);
            node.put("followed_by_viewer", r.viewer.follows.contains(f.pk));
            node.put("reel", obj("__typename", "GraphReel", "id", f.pk, "latest_reel_media", latestReelMedia(f), "owner", user(r, f)));
            return node;
        })));
    }

    private static Object graphReelsTray(Request r) {
        List<Object> edges = new ArrayList<>();
        for (Reel reel : trayReels(r)) {
            User owner = StandInData.user(reel.ownerPk);
            edges.add(obj("node", obj("__typename", "GraphReel", "id", reel.id, "latest_reel_media", latestReelMedia(owner),
                    "owner", user(r, owner), "user", user(r, owner))));
        }
        return data("user", obj("id", r.viewer.pk, "feed_reels_tray", obj("edge_reels_tray_to_reel", obj("edges", edges))));
    }

    private static Object graphFeed(Request r, String after) {
        return data("user", obj("id", r.viewer.pk, "edge_web_feed_timeline", edges(feed(r), after, m -> m.id, m -> node(r, m))));
    }

    // ---- api/v1 answers ----

    private static Object userInfo(Request r, User u) {
        if (u == null) {
            return null;
        }
        Map<String, Object> info = user(r, u);
        // Counts only the posts the viewer may see, so a private account the viewer does not
        // follow reports 0 posts here, while the service reports the real count for private
        // accounts; dave, who follows no one, sees carol's count as 0 rather than 1.
        info.put("media_count", postsOf(r, u).size());
        info.put("follower_count", follows(u, false).size());
        info.put("following_count", u.follows.size());
        info.put("hd_profile_pic_url_info", obj("url", image(r, u.colour)));
        return obj("user", info, "status", "ok");
    }

    private static Object friendships(Request r, User u, boolean following, String maxId) {
        if (u == null) {
            return null;
        }
        if (!canView(r, u.pk)) {
            return obj("message", "Not authorized to view user", "status", "fail");
        }
        Page<User> page = new Page<>(follows(u, following), maxId, f -> f.pk);
        List<Object> users = new ArrayList<>();
        for (User f : page.items) {
            users.add(user(r, f));
        }
        return obj("users", users, "big_list", page.next != null, "next_max_id", page.next, "page_size", PAGE, "status", "ok");
    }

    /** users/search: the users list with friendship_status on each user. */
    private static Object userSearch(Request r, String q) {
        List<Object> users = new ArrayList<>();
        for (User u : search(q)) {
            users.add(userWithFriendship(r, u));
        }
        // has_more is always false: every match comes back in one answer, unpaged.
        return obj("num_results", users.size(), "users", users, "has_more", false, "status", "ok");
    }

    /** topsearch: users[].user and hashtags[].hashtag. */
    private static Object topSearch(Request r, String q) {
        List<Object> users = new ArrayList<>();
        for (User u : search(q)) {
            users.add(obj("position", users.size(), "user", userWithFriendship(r, u)));
        }
        List<String> names = new ArrayList<>();
        String tagQuery = q.replace("#", "").toLowerCase();
        for (Media m : StandInData.POSTS) {
            for (String tag : tags(m)) {
                if (!tagQuery.isEmpty() && tag.contains(tagQuery) && !names.contains(tag) && !tagged(tag).isEmpty()) {
                    names.add(tag);
                }
            }
        }
        List<Object> hashtags = new ArrayList<>();
        for (String tag : names) {
            List<Media> posts = tagged(tag);
            hashtags.add(obj("position", hashtags.size(), "hashtag", obj("name", tag, "id", tagId(tag),
                    "media_count", posts.size(), "profile_pic_url", image(r, posts.get(0).colour))));
        }
        // places is always empty; only users and hashtags are searched.
        return obj("users", users, "places", new ArrayList<>(), "hashtags", hashtags, "status", "ok");
    }

    private static Object reelsTray(Request r) {
        List<Object> tray = new ArrayList<>();
        for (Reel reel : trayReels(r)) {
            User owner = StandInData.user(reel.ownerPk);
            // seen is always 0, so every reel in the tray reads as unseen.
            tray.add(obj("id", reel.id, "latest_reel_media", latestReelMedia(owner), "seen", 0,
                    "user", user(r, owner), "media_count", reel.items.size()));
        }
        return obj("tray", tray, "status", "ok");
    }

    /** feed/reels_media: user ids and "highlight:<id>" keys, in "reels" (by key) and "reels_media". */
    private static Object reelsMedia(Request r, List<String> keys) {
        Map<String, Object> reels = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (String key : keys) {
            Reel reel = key.startsWith("highlight:") ? StandInData.highlight(key.substring(10)) : StandInData.story(key);
            if (reel != null && canView(r, reel.ownerPk)) {
                Map<String, Object> apiReel = apiReel(r, reel);
                reels.put(key, apiReel);
                list.add(apiReel);
            }
        }
        return obj("reels", reels, "reels_media", list, "status", "ok");
    }

    /** feed/user/{id}/reel_media: no friendship_status and no items when the viewer may not see them. */
    private static Object userReel(Request r, User u) {
        if (u == null) {
            return null;
        }
        Reel reel = StandInData.story(u.pk);
        boolean visible = canView(r, u.pk);
        Map<String, Object> answer = visible && reel != null ? apiReel(r, reel)
                : obj("id", u.pk, "latest_reel_media", 0, "items", new ArrayList<>());
        answer.put("user", visible ? userWithFriendship(r, u) : user(r, u));
        answer.put("status", "ok");
        return answer;
    }

    private static Object timeline(Request r, String maxId) {
        Page<Media> page = new Page<>(feed(r), maxId, m -> m.id);
        List<Object> items = new ArrayList<>();
        for (Media m : page.items) {
            items.add(apiItem(r, m));
        }
        return obj("num_results", items.size(), "more_available", page.next != null, "next_max_id", page.next,
                "items", items, "status", "ok");
    }

    private static Object profilePage(Request r, User u) {
        if (u == null) {
            return null;
        }
        int highlights = 0;
        for (Reel h : StandInData.HIGHLIGHTS) {
            highlights += h.ownerPk.equals(u.pk) ? 1 : 0;
        }
        Map<String, Object> profile = user(r, u);
        // The biography is always empty.
        profile.put("biography", "");
        profile.put("followed_by_viewer", r.viewer.follows.contains(u.pk));
        profile.put("follows_viewer", u.follows.contains(r.viewer.pk));
        profile.put("edge_followed_by", obj("count", follows(u, false).size()));
        profile.put("edge_follow", obj("count", u.follows.size()));
        // Like media_count in userInfo, this counts only the posts the viewer may see, not the
        // account's real total.
        profile.put("edge_owner_to_timeline_media", obj("count", postsOf(r, u).size()));
        profile.put("highlight_reel_count", highlights);
        return obj("logging_page_id", "profilePage_" + u.pk, "graphql", obj("user", profile));
    }

    // ---- data look-ups ----

    private static boolean canView(Request r, String ownerPk) {
        User owner = StandInData.user(ownerPk);
        return !owner.isPrivate || owner == r.viewer || r.viewer.follows.contains(ownerPk);
    }

    /** Whom u follows, or who follows u. */
    private static List<User> follows(User u, boolean following) {
        List<User> users = new ArrayList<>();
        for (User other : StandInData.USERS) {
            if (following ? u.follows.contains(other.pk) : other.follows.contains(u.pk)) {
                users.add(other);
            }
        }
        return users;
    }

    private static List<Media> postsOf(Request r, User u) {
        List<Media> posts = new ArrayList<>();
        for (Media m : StandInData.POSTS) {
            if (m.ownerPk.equals(u.pk) && canView(r, u.pk)) {
                posts.add(m);
            }
        }
        return posts;
    }

    /** The viewer's feed: posts (not IGTV) of the accounts the viewer follows, newest first. */
    private static List<Media> feed(Request r) {
        List<Media> posts = new ArrayList<>();
        for (Media m : StandInData.POSTS) {
            if (r.viewer.follows.contains(m.ownerPk) && !m.kind.equals("igtv")) {
                posts.add(m);
            }
        }
        posts.sort((a, b) -> Long.compare(b.takenAt, a.takenAt));
        return posts;
    }

    /** The stories tray: the viewer's own story and those of the followed accounts. */
    private static List<Reel> trayReels(Request r) {
        List<Reel> reels = new ArrayList<>();
        for (Reel reel : StandInData.STORIES) {
            if (reel.ownerPk.equals(r.viewer.pk) || r.viewer.follows.contains(reel.ownerPk)) {
                reels.add(reel);
            }
        }
        return reels;
    }

    private static List<User> search(String q) {
        List<User> users = new ArrayList<>();
        String needle = q.trim().toLowerCase();
        for (User u : StandInData.USERS) {
            if (!needle.isEmpty() && (u.username.contains(needle) || u.fullName.toLowerCase().contains(needle))) {
                users.add(u);
            }
        }
        return users;
    }

    private static long latestReelMedia(User u) {
        Reel reel = StandInData.story(u.pk);
        return reel == null ? 0 : reel.items.get(reel.items.size() - 1).takenAt;
    }

    /**
     * Like counts here are the number of users whose saved list holds the post, not likes: 2002 is
     * saved only by alice, so it shows 1, and 2101 is saved by no one, so it shows 0.
     */
    private static int likeCount(Media m) {
        int count = 0;
        for (User u : StandInData.USERS) {
            count += u.saved.contains(m.id) ? 1 : 0;
        }
        return count;
    }

    /** A page of PAGE items after the item whose key is the cursor; next is null on the last page. */
    static final class Page<T> {
        final List<T> items;
        final String next;

        Page(List<T> all, String after, Function<T, String> key) {
            int from = 0;
            if (after != null && !after.isEmpty()) {
                from = all.size();
                for (int i = 0; i < all.size(); i++) {
                    if (key.apply(all.get(i)).equals(after)) {
                        from = i + 1;
                    }
                }
            }
            int to = Math.min(from + PAGE, all.size());
            this.items = all.subList(from, to);
            this.next = to < all.size() ? key.apply(all.get(to - 1)) : null;
        }
    }

    /** A graphql edge list: count, page_info and edges[].node. */
    private static <T> Map<String, Object> edges(List<T> all, String after, Function<T, String> key, Function<T, Object> node) {
        Page<T> page = new Page<>(all, after, key);
        List<Object> edges = new ArrayList<>();
        for (T item : page.items) {
            edges.add(obj("node", node.apply(item)));
        }
        return obj("count", all.size(), "page_info", obj("has_next_page", page.next != null, "end_cursor", page.next), "edges", edges);
    }

    // ---- JSON shapes ----

    private static String image(Request r, String colour) {
        return r.base + "/media/" + colour + ".png";
    }

    private static String video(Request r) {
        return r.base + "/media/clip.mp4";
    }

    private static List<Object> resources(String src) {
        // Every image and video is reported as 64 by 64 pixels, whatever the file's real size.
        return Collections.singletonList(obj("src", src, "config_width", 64, "config_height", 64));
    }

    private static Map<String, Object> user(Request r, User u) {
        // is_verified is always false, and the HD picture is the same file as the normal one.
        return obj("id", u.pk, "pk", u.pk, "username", u.username, "full_name", u.fullName,
                "profile_pic_url", image(r, u.colour), "profile_pic_url_hd", image(r, u.colour),
                "is_private", u.isPrivate, "is_verified", false, "latest_reel_media", latestReelMedia(u));
    }

    private static Map<String, Object> userWithFriendship(Request r, User u) {
        Map<String, Object> user = user(r, u);
        user.put("friendship_status", obj("following", r.viewer.follows.contains(u.pk), "followed_by", u.follows.contains(r.viewer.pk),
                "is_private", u.isPrivate, "incoming_request", false, "outgoing_request", false, "blocking", false));
        return user;
    }

    /** A post (or carousel child) as graphql nodes carry it. */
    private static Map<String, Object> node(Request r, Media m) {
        String display = image(r, m.colour);
        Map<String, Object> node = obj("__typename", m.kind.equals("carousel") ? "GraphSidecar" : m.isVideo() ? "GraphVideo" : "GraphImage",
                "id", m.id, "shortcode", m.code, "display_url", display, "display_resources", resources(display),
                "thumbnail_src", display, "is_video", m.isVideo(), "taken_at_timestamp", m.takenAt,
                "edge_media_to_caption", obj("edges", m.caption.isEmpty() ? new ArrayList<>()
                        : Collections.singletonList(obj("node", obj("text", m.caption)))),
                "edge_media_preview_like", obj("count", likeCount(m)), "owner", user(r, StandInData.user(m.ownerPk)));
        if (m.isVideo()) {
            node.put("video_url", video(r));
            // Every video reports a duration of 1.0 second, whatever the length of clip.mp4.
            node.put("video_duration", 1.0);
        }
        if (m.kind.equals("igtv")) {
            node.put("product_type", "igtv");
            node.put("title", m.caption);
        }
        if (m.kind.equals("carousel")) {
            List<Object> children = new ArrayList<>();
            for (Media child : m.children) {
                children.add(obj("node", node(r, child)));
            }
            node.put("edge_sidecar_to_children", obj("edges", children));
        }
        return node;
    }

    /** A post, carousel child or story item as api/v1 carries it. */
    private static Map<String, Object> apiItem(Request r, Media m) {
        Map<String, Object> item = obj("pk", m.id, "id", m.id + "_" + m.ownerPk, "code", m.code, "taken_at", m.takenAt,
                "media_type", m.kind.equals("carousel") ? 8 : m.isVideo() ? 2 : 1,
                "image_versions2", obj("candidates", Collections.singletonList(obj("url", image(r, m.colour), "width", 64, "height", 64))),
                "caption", m.caption.isEmpty() ? null : obj("text", m.caption), "like_count", likeCount(m),
                "user", user(r, StandInData.user(m.ownerPk)));
        if (m.isVideo()) {
            // One fixed video version, of type 101 at 64 by 64, is listed for every video.
            item.put("video_versions", Collections.singletonList(obj("type", 101, "url", video(r), "width", 64, "height", 64)));
        }
        if (m.kind.equals("carousel")) {
            List<Object> children = new ArrayList<>();
            for (Media child : m.children) {
                children.add(apiItem(r, child));
            }
            item.put("carousel_media", children);
        }
        return item;
    }

    /** A story or highlight reel as graphql reels_media carries it. */
    private static Map<String, Object> graphReel(Request r, Reel reel) {
        User owner = StandInData.user(reel.ownerPk);
        List<Object> items = new ArrayList<>();
        for (Media m : reel.items) {
            String display = image(r, m.colour);
            Map<String, Object> item = obj("__typename", m.isVideo() ? "GraphStoryVideo" : "GraphStoryImage", "id", m.id,
                    "taken_at_timestamp", m.takenAt, "expiring_at_timestamp", m.takenAt + 86400,
                    "display_url", display, "display_resources", resources(display), "is_video", m.isVideo(), "owner", user(r, owner));
            if (m.isVideo()) {
                item.put("video_resources", Collections.singletonList(obj("src", video(r), "config_width", 64, "config_height", 64,
                        "mime_type", "video/mp4")));
                // Story videos also report a fixed 1.0-second duration.
                item.put("video_duration", 1.0);
            }
            items.add(item);
        }
        Map<String, Object> graphReel = obj("__typename", reel.title == null ? "GraphReel" : "GraphHighlightReel", "id", reel.id,
                "latest_reel_media", reel.items.get(reel.items.size() - 1).takenAt, "owner", user(r, owner), "user", user(r, owner), "items", items);
        if (reel.title != null) {
            graphReel.put("title", reel.title);
        }
        return graphReel;
    }

    private static Map<String, Object> apiReel(Request r, Reel reel) {
        List<Object> items = new ArrayList<>();
        for (Media m : reel.items) {
            items.add(apiItem(r, m));
        }
        Map<String, Object> apiReel = obj("id", reel.title == null ? reel.id : "highlight:" + reel.id,
                "latest_reel_media", reel.items.get(reel.items.size() - 1).takenAt, "user", user(r, StandInData.user(reel.ownerPk)),
                "items", items, "media_count", items.size());
        if (reel.title != null) {
            apiReel.put("title", reel.title);
        }
        return apiReel;
    }

    // ---- media files ----

    /** A file of stubs/media, whole or the asked byte range, with its type and length. */
    private static Reply media(String name, String range) {
        File file = new File(MEDIA_DIR, name);
        if (!name.matches("[a-z0-9]+\\.(png|mp4)") || !file.isFile()) {
            return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        String type = name.endsWith(".png") ? "image/png" : "video/mp4";
        // Only a single bytes=from-to or bytes=from- range is served as 206; a suffix range such
        // as bytes=-500, several ranges, or a start at or past the end get the whole file with
        // 200, where a standard server answers a suffix range with 206 and a start past the end
        // with 416.
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches() && Integer.parseInt(m.group(1)) < bytes.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(m.group(2)), bytes.length - 1);
            Reply reply = new Reply(206, type, Arrays.copyOfRange(bytes, from, to + 1));
            reply.headers.add("Content-Range: bytes " + from + "-" + to + "/" + bytes.length);
            reply.headers.add("Accept-Ranges: bytes");
            return reply;
        }
        Reply reply = new Reply(200, type, bytes);
        reply.headers.add("Accept-Ranges: bytes");
        return reply;
    }

    // ---- JSON writing ----

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.toString();
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                writeJson(out, String.valueOf(e.getKey()));
                out.append(':');
                writeJson(out, e.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                writeJson(out, item);
                separator = ",";
            }
            out.append(']');
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
    }
}
