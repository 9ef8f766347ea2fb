/*
 * Holds one saved account as a mutable, serializable record: an id, the account's user id,
 * username, full name and profile image URL, a favorite flag, a latest-time value, a free-form
 * other string, a need-follow flag, and three spare strings and three spare ints. Each field is
 * read and written only through its own getter and setter, with no checks, so a caller can store
 * any value, including null. Every field is a String, int, long or boolean, so the whole object
 * can be written with Java serialization.
 */
package velsatia.storydownloader.instastorysaver.newdatabase.bean;

import java.io.Serializable;

public class FavoriteBean implements Serializable {
    /**
     * The three backStr and three backInt fields have no meaning assigned in this class; they
     * start as null and 0 and hold whatever a caller sets.
     */
    private String backStr1;
    private String backStr2;
    private String backStr3;
    private int backInt1;
    private int backInt2;
    private int backInt3;

    private long id;
    /**
     * These four strings start as empty strings rather than null, so a bean that was never filled
     * reads as blank text; the setters still accept null and will replace the empty default.
     */
    private String userId = "";
    private String username = "";
    private String fullname = "";
    private String profileUrl = "";
    private boolean isFavorite;
    private long latestTime;
    private String other;
    private boolean isNeedFollow;

    public int getBackInt1() {
        return backInt1;
    }

    public int getBackInt2() {
        return backInt2;
    }

    public int getBackInt3() {
        return backInt3;
    }

    public String getBackStr1() {
        return backStr1;
    }

    public String getBackStr2() {
        return backStr2;
    }

    public String getBackStr3() {
        return backStr3;
    }

    public String getFullname() {
        return fullname;
    }

    public long getId() {
        return id;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public String getOther() {
        return other;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isNeedFollow() {
        return isNeedFollow;
    }

    public void setBackInt1(int backInt1) {
        this.backInt1 = backInt1;
    }

    public void setBackInt2(int backInt2) {
        this.backInt2 = backInt2;
    }

    public void setBackInt3(int backInt3) {
        this.backInt3 = backInt3;
    }

    public void setBackStr1(String backStr1) {
        this.backStr1 = backStr1;
    }

    public void setBackStr2(String backStr2) {
        this.backStr2 = backStr2;
    }

    public void setBackStr3(String backStr3) {
        this.backStr3 = backStr3;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public void setNeedFollow(boolean needFollow) {
        isNeedFollow = needFollow;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
