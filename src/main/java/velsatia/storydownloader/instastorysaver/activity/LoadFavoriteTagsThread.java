package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import unnamed.DatabaseManager;
import unnamed.TagBean;

/**
 * Loads the saved tags on a worker thread, adds them to the list on the handler's thread, then
 * sends message 0 to the fragment's handler to redraw the list.
 */
class LoadFavoriteTagsThread extends Thread {
    final FavoriteTagFragment fragment;

    LoadFavoriteTagsThread(FavoriteTagFragment favoriteTagFragment) {
        fragment = favoriteTagFragment;
    }

    @Override
    public void run() {
        List<TagBean> tags = DatabaseManager.getInstance().getAllTags(fragment.getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Every stored tag is a favorite, so each bean is flagged before it is shown.
            tags.get(i).setFavorite(true);
        }
        fragment.handler.post(() -> fragment.items.addAll(tags));
        fragment.handler.sendEmptyMessage(0);
    }
}
