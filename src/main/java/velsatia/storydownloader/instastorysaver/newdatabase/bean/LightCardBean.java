package velsatia.storydownloader.instastorysaver.newdatabase.bean;

import java.io.Serializable;

/**
 * A highlight card: its id, title, cover URL and owner as stored in the light table, and whether
 * it is saved. Passed to StoryHighlightActivity as the extra "StoryHighlight".
 */
public class LightCardBean implements Serializable {
    private String id;
    private String title;
    private String cardUrl;
    private String user;
    private boolean isSaved;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getUser() {
        return user;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }
}
