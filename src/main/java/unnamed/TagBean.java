package unnamed;

import java.io.Serializable;

/**
 * A hashtag: its id, name and avatar as stored in the tag table, and whether it is a favorite.
 * Passed between screens as the extra "tag", so it is Serializable.
 */
public class TagBean implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private boolean isFavorite;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
