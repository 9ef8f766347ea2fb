/*
 * Holds one signed-in account of the service and its session cookie. Gson reads and writes each
 * field under the JSON key in its SerializedName, so a field can be renamed without changing the
 * stored format, but changing a key leaves that field null when older JSON is read.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A logged-in account of the service with its session cookie. Stored as JSON under the service's
 * key names.
 */
public class Account {

    /**
     * The "pk" key is read into a String, so the account id is kept as text.
     */
    @SerializedName("pk")
    private String id;
    @SerializedName("username")
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    /**
     * The session cookie is stored in the same JSON as the profile fields.
     */
    @SerializedName("cookie")
    private String cookie;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
