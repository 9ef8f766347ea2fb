/*
 * Routes taps and save toggles from the favorites fragment's highlight card list. Opening a card
 * starts the highlight screen with the card attached. Toggling save inserts the card into the
 * local database or deletes it by id.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import velsatia.storydownloader.instastorysaver.activity.userInformation.StoryHighlightActivity;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

import unnamed.DatabaseManager;
import unnamed.LightCardAdapter;

class FavoriteCardListener implements LightCardAdapter.LightCardListener {
    final FavoriteLightFragment fragment;

    FavoriteCardListener(FavoriteLightFragment favoriteLightFragment) {
        this.fragment = favoriteLightFragment;
    }

    @Override
    public void openHighlight(LightCardBean lightCardBean) {
        Intent intent = new Intent(this.fragment.getActivity(), StoryHighlightActivity.class);
        // The whole bean goes under the key "StoryHighlight", so the receiving screen must read
        // that same key, and the bean type must be one an Intent extra can carry.
        intent.putExtra("StoryHighlight", lightCardBean);
        this.fragment.startActivity(intent);
    }

    @Override
    public void onSaveChanged(LightCardBean lightCardBean, boolean saved) {
        // Only the database changes here; the fragment's list is left as it is, and unsaved cards
        // drop out of view on the next resume.
        if (saved) {
            DatabaseManager.getInstance().insertLight(this.fragment.getContext(), lightCardBean);
        } else {
            DatabaseManager.getInstance().deleteLight(this.fragment.getContext(), lightCardBean.getId());
        }
    }
}
