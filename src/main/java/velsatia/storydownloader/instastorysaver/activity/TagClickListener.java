/*
 * Handles taps in SearchTagFragment's tag list: opening a tag starts TagActivity with the TagBean
 * under the "tag" extra, and toggling its save state writes to DatabaseManager.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import velsatia.storydownloader.instastorysaver.util.ClickLimiter;

import unnamed.DatabaseManager;
import unnamed.TagAdapter;
import unnamed.TagBean;

class TagClickListener implements TagAdapter.TagListener {
    final SearchTagFragment fragment;

    TagClickListener(SearchTagFragment searchTagFragment) {
        fragment = searchTagFragment;
    }

    @Override
    public void openTag(TagBean tagBean) {
        // Taps that ClickLimiter reports as too fast are dropped, so a quick double tap opens one
        // TagActivity.
        if (!ClickLimiter.getInstance().isFastClick()) {
            Intent intent = new Intent(fragment.getContext(), TagActivity.class);
            intent.putExtra("tag", tagBean);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onTagSaveChanged(TagBean tagBean, boolean z) {
        // true inserts the whole TagBean, and false deletes by name only. No event is posted here.
        if (z) {
            DatabaseManager.getInstance().insertTag(fragment.getContext(), tagBean);
        } else {
            DatabaseManager.getInstance().deleteTag(fragment.getContext(), tagBean.getName());
        }
    }
}
