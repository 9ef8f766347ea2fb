package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

import unnamed.DatabaseManager;

/**
 * Loads every stored highlight off the main thread. Each row is marked saved, and message 0 is
 * sent once all rows are added.
 */
class LoadFavoritesThread extends Thread {
    final FavoriteLightFragment fragment;

    LoadFavoritesThread(FavoriteLightFragment favoriteLightFragment) {
        this.fragment = favoriteLightFragment;
    }

    @Override
    public void run() {
        for (LightCardBean bean : DatabaseManager.getInstance().getAllLights(this.fragment.getContext())) {
            bean.setSaved(true);
            this.fragment.cards.add(bean);
        }
        this.fragment.handler.sendEmptyMessage(0);
    }
}
