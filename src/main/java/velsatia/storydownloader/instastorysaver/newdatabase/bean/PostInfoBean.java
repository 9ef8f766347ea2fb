/*
 * A mutable holder for one post: scalar fields for the post itself, plus an owner and a list of
 * StoryItem entries. Each field has a plain getter and setter with no validation. Object fields
 * start null and number fields start at 0.
 */
package velsatia.storydownloader.instastorysaver.newdatabase.bean;

import java.util.ArrayList;

import unnamed.StoryItem;

/**
 * A post with its media. type is the graphql __typename (GraphImage, GraphVideo, GraphSidecar) or
 * "AD_FEED" for an ad row; noteArray holds one item per image or video of the post.
 */
public class PostInfoBean {
    private String id;
    private String shortCode;
    private String type;
    private String title;
    private String imageUrl;
    private String videoUrl;
    private double takenTime;
    /**
     * width and height stay 0 until they are set, so a ratio computed from unset values divides 0
     * by 0.
     */
    private int width;
    private int height;
    /**
     * An int, so a count larger than Integer.MAX_VALUE cannot be held.
     */
    private int likeCount;
    private OwnerBean owner;
    /**
     * Null until setNoteArray is called, so callers get null rather than an empty list.
     */
    private ArrayList<StoryItem> noteArray;

    public String getId() {
        return id;
    }

    public String getShortCode() {
        return shortCode;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public double getTakenTime() {
        return takenTime;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public ArrayList<StoryItem> getNoteArray() {
        return noteArray;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setTakenTime(double takenTime) {
        this.takenTime = takenTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    /**
     * The list is stored and returned as the same reference, so a caller that changes it changes
     * this bean's list too.
     */
    public void setNoteArray(ArrayList<StoryItem> noteArray) {
        this.noteArray = noteArray;
    }
}
