/*
 * The two kinds of media item: image and video.
 */
package unnamed;

public enum MediaType {
    IMAGE,
    VIDEO
}
