/*
 * Click listener tied to one DownloadItem for TagActivity. A tap passes that item to
 * MediaUtils.openMediaFile with the activity as context, and the clicked view is not used.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import velsatia.storydownloader.instastorysaver.util.MediaUtils;

import unnamed.DownloadItem;

class TagDownloadClickListener implements View.OnClickListener {
    final TagActivity activity;
    final DownloadItem info;

    TagDownloadClickListener(TagActivity activity, DownloadItem downloadItem) {
        this.activity = activity;
        this.info = downloadItem;
    }

    @Override
    public void onClick(View view) {
        MediaUtils.openMediaFile(this.activity, this.info);
    }
}
