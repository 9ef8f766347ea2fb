/*
 * Three int codes for media kinds: image 1, video 2, sidecar 8.
 */
package velsatia.storydownloader.instastorysaver.newdatabase.bean;

public class ResourceTypeBean {
    public static final int INSTAGRAM_IMAGE = 1;
    public static final int INSTAGRAM_VIDEO = 2;
    public static final int INSTAGRAM_SIDECAR = 8;
}
