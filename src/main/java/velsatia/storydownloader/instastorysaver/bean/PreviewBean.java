/*
 * A mutable holder for one preview page, filled only through setters. The URL fields point at the
 * remote media and the path fields at its saved copies. video tells a reader which of the image
 * and video pairs describes the page. Poster nests the posting account's id, names and avatar
 * beside them.
 */
package velsatia.storydownloader.instastorysaver.bean;

/**
 * One page of the preview: an image or a video (with its cover), its caption and its poster. The
 * paths are set once the media is saved.
 */
public class PreviewBean {
    /**
     * For a video page this field holds the cover image, so a video page carries both URLs.
     */
    private String imageURL;
    /**
     * Stays null until the image is saved, so a null path shows the image has not been stored yet.
     */
    private String imagePath;
    private String videoURL;
    /**
     * Like imagePath, stays null until the video is saved.
     */
    private String videoPath;
    /**
     * Defaults to false, so a bean built without calling setVideo reads as an image.
     */
    private boolean video;
    /**
     * Holds the caption text shown with the media.
     */
    private String describe;
    private Poster poster;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Poster getPoster() {
        return poster;
    }

    public void setPoster(Poster poster) {
        this.poster = poster;
    }

    /**
     * The account that posted the media.
     */
    public static class Poster {
        /**
         * The poster's account id, kept as a string.
         */
        private String userID;
        private String username;
        private String fullname;
        private String avatar;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
