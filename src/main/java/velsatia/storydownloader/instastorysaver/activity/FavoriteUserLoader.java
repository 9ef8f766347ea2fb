package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import unnamed.DatabaseManager;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.DebugLog;

// Loads the saved favorite users off the main thread, then notifies the fragment's handler.
class FavoriteUserLoader extends Thread {
    final FavoriteUserFragment fragment;

    FavoriteUserLoader(FavoriteUserFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on its own thread. Every loaded row is marked favorite; the rows are added to the list
     * on the handler's thread, and the handler gets message 0 after them, even when no rows load.
     */
    public void run() {
        List<FavoriteBean> userList = DatabaseManager.getInstance().getAllFavorites(fragment.getContext());
        for (FavoriteBean bean : userList) {
            DebugLog.print("0909>>>>>>>>>>SearchUserBean userId=" + bean.getUserId());
            bean.setFavorite(true);
        }
        fragment.handler.post(() -> fragment.users.addAll(userList));
        fragment.handler.sendEmptyMessage(0);
    }
}
