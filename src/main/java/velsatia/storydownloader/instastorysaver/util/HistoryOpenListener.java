/*
 * MediaShareUtils.showSaveSnackbar creates this as its snackbar action listener. The item and
 * context are fixed at construction, and a null item is what sends a click to NavHistoryActivity
 * instead of MediaUtils.openMediaFile.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;

import unnamed.DownloadItem;

/**
 * Opens the saved item, or the history screen when there is none.
 */
final class HistoryOpenListener implements View.OnClickListener {
    final DownloadItem historyItem;
    final Context context;

    HistoryOpenListener(DownloadItem item, Context context) {
        this.historyItem = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (historyItem != null) {
            MediaUtils.openMediaFile(context, historyItem);
        } else {
            context.startActivity(new Intent(context, NavHistoryActivity.class));
        }
    }
}
