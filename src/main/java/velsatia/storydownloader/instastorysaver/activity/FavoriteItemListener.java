/*
 * Handles the favorite list items that MainFragment's FavoriteAdapter reports. A tap opens the
 * user's info page once permission is in place. A favorite toggle writes the favorite to
 * FavoriteDao or removes it, then posts a FavoriteChangedEvent.
 */
package velsatia.storydownloader.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.ClickLimiter;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;

import unnamed.FavoriteAdapter;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteDao;

class FavoriteItemListener implements FavoriteAdapter.OnItemListener {

    final MainFragment fragment;

    FavoriteItemListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(FavoriteBean favorite) {
        // Rapid repeat taps are dropped before any permission request is made.
        if (ClickLimiter.getInstance().isFastClick()) {
            return;
        }
        // A true result opens the page at once; otherwise the page can still open later through
        // FavoriteOpenCallback.onGranted, which calls the same openUserInfo.
        if (PermissionHelper.requestPermission(fragment.activity, new FavoriteOpenCallback(this, favorite))) {
            // 打开用户详情界面
            fragment.openUserInfo(favorite);
        }
    }

    @Override
    public void onFavoriteChanged(FavoriteBean favorite, boolean isFavorite) {
        // 收藏或取消收藏 并发送收藏改变事件
        if (isFavorite) {
            FavoriteDao.getInstance().insertFavorite(fragment.getContext(), favorite);
        } else {
            // Deletion is keyed by the user id, while the event below carries the username.
            FavoriteDao.getInstance().deleteFavorite(fragment.getContext(), favorite.getUserId());
        }
        // Type 3 marks the event as coming from this list; MainFragment's FavoriteChangedEvent
        // handler returns early on type 3, so its own list is not changed a second time.
        EventBus.getDefault().post(new FavoriteChangedEvent(3, favorite.getUsername(), isFavorite));
    }
}
