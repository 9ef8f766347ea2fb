/*
 * Handles taps on linked words in expandable post text by their first character: a #tag opens
 * TagActivity, and an @name asks FeedFragment to fetch that user's page.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;

import velsatia.storydownloader.instastorysaver.myview.ExpandableTextView;

import unnamed.TagBean;

class HashtagClickListener implements ExpandableTextView.OnLinkClickListener {
    final FeedFragment activity;

    HashtagClickListener(FeedFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onTextClick(String text) {
        // An empty string throws here, and text with any other first character is ignored. For
        // example, "#Travel" passes the tag name "travel".
        String prefix = text.substring(0, 1);
        switch (prefix) {
            case "#":
                TagBean tagBean = new TagBean();
                tagBean.setName(text.substring(1).toLowerCase());
                Intent intent = new Intent(activity.getContext(), TagActivity.class);
                intent.putExtra("tag", tagBean);
                activity.startActivity(intent);
                break;
            case "@":
                String id = text.substring(1);
                activity.fetchUserPage(id);
                break;
        }
    }
}
