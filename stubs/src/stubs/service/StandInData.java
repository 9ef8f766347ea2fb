// Stand-in for the photo-sharing service's servers: the small data set StandInServer answers from.
package stubs.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A handful of users with follows, stories, highlights, posts (one carousel, one video), IGTV and
 * saved posts. Tags are the #words of the captions. Each image is one of the solid-colour files in
 * stubs/media; every video is stubs/media/clip.mp4.
 */
final class StandInData {

    static final class User {
        final String pk;
        final String username;
        final String fullName;
        final String colour;
        final boolean isPrivate;
        final List<String> follows;
        final List<String> saved;

        User(String pk, String username, String fullName, String colour, boolean isPrivate, List<String> follows, List<String> saved) {
            this.pk = pk;
            this.username = username;
            this.fullName = fullName;
            this.colour = colour;
            this.isPrivate = isPrivate;
            this.follows = follows;
            this.saved = saved;
        }
    }

    /** A post, an IGTV video, a carousel child or a story item. kind: image, video, carousel, igtv. */
    static final class Media {
        final String id;
        final String code;
        final String ownerPk;
        final String kind;
        final String colour;
        final String caption;
        final long takenAt;
        final List<Media> children;

        Media(String id, String code, String ownerPk, String kind, String colour, String caption, long takenAt, Media... children) {
            this.id = id;
            this.code = code;
            this.ownerPk = ownerPk;
            this.kind = kind;
            this.colour = colour;
            this.caption = caption;
            this.takenAt = takenAt;
            this.children = Arrays.asList(children);
        }

        boolean isVideo() {
            return kind.equals("video") || kind.equals("igtv");
        }
    }

    /** A user's current story (id = owner pk) or a highlight (id = highlight id, with a title). */
    static final class Reel {
        final String id;
        final String ownerPk;
        final String title;
        final List<Media> items;

        Reel(String id, String ownerPk, String title, Media... items) {
            this.id = id;
            this.ownerPk = ownerPk;
            this.title = title;
            this.items = Arrays.asList(items);
        }
    }

    static final List<User> USERS = Arrays.asList(
            new User("1001", "alice", "Alice Example", "red", false, Arrays.asList("1002", "1003", "1004"), Arrays.asList("2002", "2003", "2004", "2005", "2006")),
            new User("1002", "bob", "Bob Example", "green", false, Arrays.asList("1001", "1003"), Arrays.asList("2001")),
            new User("1003", "carol", "Carol Example", "blue", true, Arrays.asList("1001"), new ArrayList<String>()),
            new User("1004", "dave", "Dave Example", "orange", false, new ArrayList<String>(), new ArrayList<String>()),
            new User("1005", "erin", "Erin Example", "purple", true, Arrays.asList("1002"), new ArrayList<String>()));

    static final List<Media> POSTS = Arrays.asList(
            new Media("2001", "AAimg01", "1001", "image", "teal", "Morning walk #sunset", 1600000000L),
            new Media("2002", "BBimg01", "1002", "image", "orange", "Evening sky #sunset #travel", 1600100000L),
            new Media("2003", "BBcar01", "1002", "carousel", "green", "Dinner in two parts #food", 1600200000L,
                    new Media("2031", "BBcar01a", "1002", "image", "red", "", 1600200000L),
                    new Media("2032", "BBcar01b", "1002", "video", "blue", "", 1600200000L)),
            new Media("2004", "BBvid01", "1002", "video", "blue", "A short clip #travel", 1600300000L),
            new Media("2005", "CCimg01", "1003", "image", "purple", "Quiet beach #sunset", 1600400000L),
            new Media("2006", "DDimg01", "1004", "image", "teal", "Market day at dusk #sunset #food", 1600500000L),
            new Media("2101", "BBtv001", "1002", "igtv", "green", "Trip part one", 1600600000L),
            new Media("2102", "BBtv002", "1002", "igtv", "orange", "Trip part two", 1600700000L),
            new Media("2103", "BBtv003", "1002", "igtv", "red", "Trip part three", 1600800000L));

    /** Story times are offsets in seconds before the server started: stories are always fresh. */
    static final long START = System.currentTimeMillis() / 1000;

    static final List<Reel> STORIES = Arrays.asList(
            new Reel("1001", "1001", null, new Media("3001", "St3001", "1001", "image", "teal", "", START - 7200)),
            new Reel("1002", "1002", null,
                    new Media("3002", "St3002", "1002", "image", "orange", "", START - 3600),
                    new Media("3003", "St3003", "1002", "video", "blue", "", START - 600)),
            new Reel("1003", "1003", null, new Media("3004", "St3004", "1003", "image", "purple", "", START - 1800)),
            new Reel("1005", "1005", null, new Media("3005", "St3005", "1005", "image", "red", "", START - 900)));

    static final List<Reel> HIGHLIGHTS = Arrays.asList(
            new Reel("17800001", "1002", "Trips",
                    new Media("3101", "St3101", "1002", "image", "green", "", 1599000000L),
                    new Media("3102", "St3102", "1002", "video", "blue", "", 1599000100L)),
            new Reel("17800002", "1002", "Food", new Media("3103", "St3103", "1002", "image", "orange", "", 1599100000L)),
            new Reel("17800003", "1001", "Me", new Media("3104", "St3104", "1001", "image", "red", "", 1599200000L)));

    private StandInData() {
    }

    static User user(String pkOrName) {
        for (User u : USERS) {
            if (u.pk.equals(pkOrName) || u.username.equalsIgnoreCase(pkOrName)) {
                return u;
            }
        }
        return null;
    }

    static Media post(String idOrCode) {
        for (Media m : POSTS) {
            if (m.id.equals(idOrCode) || m.code.equals(idOrCode)) {
                return m;
            }
        }
        return null;
    }

    static Reel story(String ownerPk) {
        for (Reel r : STORIES) {
            if (r.ownerPk.equals(ownerPk)) {
                return r;
            }
        }
        return null;
    }

    static Reel highlight(String id) {
        for (Reel r : HIGHLIGHTS) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }
}
