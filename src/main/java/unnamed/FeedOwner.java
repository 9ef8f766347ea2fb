/*
 * A plain holder of one account's id, names, profile picture URL, latest story time, and private
 * and following flags. It is filled through setters, with no checks.
 */
package unnamed;

/**
 * An account as the service's lists return it.
 */
public class FeedOwner {

    private String userId;
    private String username;
    private String fullName;
    private String profileUrl;
    private long latestTime;
    /**
     * The field is named isPrivate, so setPrivate's parameter shadows it and the assignment needs
     * this.
     */
    private boolean isPrivate;
    /**
     * Both flags default to false, so an owner whose flags are never set counts as public and not
     * followed.
     */
    private boolean following;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    /**
     * The time of the latest story, 0 when there is none.
     */
    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }
}
