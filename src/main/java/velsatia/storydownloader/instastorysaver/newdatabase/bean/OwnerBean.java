package velsatia.storydownloader.instastorysaver.newdatabase.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The account that owns a post, story or IGTV video. Its JSON (the items' ownerJson) is read back
 * by key: id, username, full_name, profileUrl.
 */
public class OwnerBean {
    private String id;
    private String username;
    @SerializedName("full_name")
    private String fullName;
    private String profileUrl;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
