/*
 * Handles the delayed path of a favorite tap: when PermissionHelper reports the permission
 * granted, it opens the stored favorite's info page through the parent listener's fragment.
 */
package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

class FavoriteOpenCallback implements PermissionHelper.PermissionCallback {

    final FavoriteItemListener parent;
    final FavoriteBean favorite;

    FavoriteOpenCallback(FavoriteItemListener parent, FavoriteBean favorite) {

        this.parent = parent;
        this.favorite = favorite;
    }

    @Override
    public void onGranted() {
        parent.fragment.openUserInfo(favorite);
    }
}
