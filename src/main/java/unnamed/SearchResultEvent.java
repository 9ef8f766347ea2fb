package unnamed;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

/**
 * A state of the search screen for its result pages: 0 results (users and tags), 1 the search
 * failed, 2 a search starts again, 3 the service answered with an error.
 */
public class SearchResultEvent {
    public final int status;
    public final List<FavoriteBean> users;
    public final List<TagBean> tags;

    public SearchResultEvent(int status, List<FavoriteBean> users, List<TagBean> tags) {
        this.status = status;
        this.users = users;
        this.tags = tags;
    }
}
