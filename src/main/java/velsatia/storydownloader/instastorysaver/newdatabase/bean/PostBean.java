/*
 * Carries one post's fields: a string id, a short code, a taken time held as a double, an image
 * URL, an int type code and an OwnerBean for the poster. Plain getters and setters store values as
 * given, with no validation, and every field starts as null or zero.
 */
package velsatia.storydownloader.instastorysaver.newdatabase.bean;

public class PostBean {
    private String id;
    private String shortCode;
    private double takenTime;
    private String imageUrl;
    private int type;
    private OwnerBean owner;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OwnerBean getOwner() {
        return owner;
    }

    public String getShortCode() {
        return shortCode;
    }

    public double getTakenTime() {
        return takenTime;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public void setTakenTime(double takenTime) {
        this.takenTime = takenTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
