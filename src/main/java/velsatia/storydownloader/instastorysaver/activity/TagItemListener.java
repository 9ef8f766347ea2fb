/*
 * Routes tag card actions from the favorite tags fragment. Opening a tag starts the tag screen
 * with the whole tag under the "tag" extra; toggling save inserts the tag into the database or
 * deletes it.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import unnamed.DatabaseManager;
import unnamed.TagAdapter;
import unnamed.TagBean;

class TagItemListener implements TagAdapter.TagListener {
    final FavoriteTagFragment fragment;

    TagItemListener(FavoriteTagFragment favoriteTagFragment) {
        this.fragment = favoriteTagFragment;
    }

    @Override
    public void openTag(TagBean tagBean) {
        Intent intent = new Intent(this.fragment.getContext(), TagActivity.class);
        intent.putExtra("tag", tagBean);
        this.fragment.startActivity(intent);
    }

    @Override
    public void onTagSaveChanged(TagBean tagBean, boolean saved) {
        if (saved) {
            DatabaseManager.getInstance().insertTag(this.fragment.getContext(), tagBean);
        } else {
            // Deletion is keyed by tag name, so the name serves as the tag's identity in storage.
            DatabaseManager.getInstance().deleteTag(this.fragment.getContext(), tagBean.getName());
        }
    }
}
