package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import unnamed.DatabaseManager;
import unnamed.DebugLog;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

// Loads the saved favorite users off the main thread, then notifies the fragment's handler.
class FavoriteUserLoader extends Thread {
    final FavoriteUserFragment fragment;

    FavoriteUserLoader(FavoriteUserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on its own thread. Every loaded row is marked favorite before it is added, and the
     * handler gets message 0 once the loop ends, even when no rows load.
     */
    public void run() {
        List<FavoriteBean> userList = DatabaseManager.getInstance().getAllFavorites(fragment.getContext());
        for (FavoriteBean bean : userList) {
            DebugLog.log("0909>>>>>>>>>>SearchUserBean userId=" + bean.getUserId());
            bean.setFavorite(true);
            fragment.users.add(bean);
        }
        fragment.handler.sendEmptyMessage(0);
    }
}
