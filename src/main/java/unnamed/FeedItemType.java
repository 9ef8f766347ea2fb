/*
 * Kinds of FeedItem: a story, highlight or feed item, each as an image or a video, plus a feed
 * sidecar.
 */
package unnamed;

public enum FeedItemType {
    STORY_IMAGE,
    STORY_VIDEO,
    HIGHLIGHT_IMAGE,
    HIGHLIGHT_VIDEO,
    FEED_IMAGE,
    FEED_VIDEO,
    FEED_SIDECAR
}
