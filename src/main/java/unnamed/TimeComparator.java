package unnamed;

import java.util.Comparator;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

/**
 * Oldest first by the latest story time; callers reverse the list for most recent first.
 */
public class TimeComparator implements Comparator<FavoriteBean> {
    @Override
    public int compare(FavoriteBean o1, FavoriteBean o2) {
        return Long.compare(o1.getLatestTime(), o2.getLatestTime());
    }
}
