package unnamed;

import java.util.Comparator;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

/**
 * A-Z by username, ignoring case; callers reverse the list for Z-A.
 */
public class NameComparator implements Comparator<FavoriteBean> {
    @Override
    public int compare(FavoriteBean o1, FavoriteBean o2) {
        return o1.getUsername().compareToIgnoreCase(o2.getUsername());
    }
}
