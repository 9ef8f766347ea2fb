package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

import unnamed.DatabaseManager;

/**
 * Loads every stored highlight off the main thread. Each row is marked saved and added to the list
 * on the handler's thread, and message 0 follows once all rows are added.
 */
class LoadFavoriteHighlightsThread extends Thread {
    final FavoriteLightFragment fragment;

    LoadFavoriteHighlightsThread(FavoriteLightFragment favoriteLightFragment) {
        this.fragment = favoriteLightFragment;
    }

    @Override
    public void run() {
        List<LightCardBean> lights = DatabaseManager.getInstance().getAllLights(this.fragment.getContext());
        for (LightCardBean bean : lights) {
            bean.setSaved(true);
        }
        this.fragment.handler.post(() -> this.fragment.cards.addAll(lights));
        this.fragment.handler.sendEmptyMessage(0);
    }
}
