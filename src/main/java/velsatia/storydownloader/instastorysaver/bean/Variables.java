/*
 * Holds the seven query parameters for a media fetch: item count, paging cursor, comment and like
 * counts, two flags and a list of cached item ids. All values are supplied at once through the
 * constructor and can be changed afterwards through setters. Nothing is validated, and the list is
 * kept by reference.
 */
package velsatia.storydownloader.instastorysaver.bean;

import java.util.List;

public class Variables {
    private int fetch_media_item_count;
    /**
     * Paging position for the next batch; may be null, since nothing checks it.
     */
    private String fetch_media_item_cursor;
    private int fetch_comment_count;
    private int fetch_like;
    private boolean has_stories;
    private boolean has_threaded_comments;
    /**
     * Wildcard list stored by reference, so changes the caller makes later show up here.
     */
    private List<?> cached_feed_item_ids;

    /**
     * The three int parameters sit next to each other and the two booleans sit next to each other,
     * so swapping arguments in either group still compiles without any warning.
     */
    public Variables(int fetch_media_item_count, String fetch_media_item_cursor, int fetch_comment_count, int fetch_like, boolean has_stories, boolean has_threaded_comments, List<?> cached_feed_item_ids) {
        this.fetch_media_item_count = fetch_media_item_count;
        this.fetch_media_item_cursor = fetch_media_item_cursor;
        this.fetch_comment_count = fetch_comment_count;
        this.fetch_like = fetch_like;
        this.has_stories = has_stories;
        this.has_threaded_comments = has_threaded_comments;
        this.cached_feed_item_ids = cached_feed_item_ids;
    }

    public List<?> getCached_feed_item_ids() {
        return cached_feed_item_ids;
    }

    public int getFetch_comment_count() {
        return fetch_comment_count;
    }

    public int getFetch_like() {
        return fetch_like;
    }

    public int getFetch_media_item_count() {
        return fetch_media_item_count;
    }

    public String getFetch_media_item_cursor() {
        return fetch_media_item_cursor;
    }

    public boolean isHas_stories() {
        return has_stories;
    }

    public boolean isHas_threaded_comments() {
        return has_threaded_comments;
    }

    public void setCached_feed_item_ids(List<?> cached_feed_item_ids) {
        this.cached_feed_item_ids = cached_feed_item_ids;
    }

    public void setFetch_comment_count(int fetch_comment_count) {
        this.fetch_comment_count = fetch_comment_count;
    }

    public void setFetch_like(int fetch_like) {
        this.fetch_like = fetch_like;
    }

    public void setFetch_media_item_count(int fetch_media_item_count) {
        this.fetch_media_item_count = fetch_media_item_count;
    }

    public void setFetch_media_item_cursor(String fetch_media_item_cursor) {
        this.fetch_media_item_cursor = fetch_media_item_cursor;
    }

    public void setHas_stories(boolean has_stories) {
        this.has_stories = has_stories;
    }

    public void setHas_threaded_comments(boolean has_threaded_comments) {
        this.has_threaded_comments = has_threaded_comments;
    }
}
