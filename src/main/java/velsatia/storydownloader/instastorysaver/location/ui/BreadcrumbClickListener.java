package velsatia.storydownloader.instastorysaver.location.ui;

import android.view.View;

import java.io.File;

/**
 * A tapped crumb lists the folder held in its tag.
 */
class BreadcrumbClickListener implements View.OnClickListener {
    final SaveDirSelectActivity activity;

    BreadcrumbClickListener(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadFolder(((File) view.getTag()).getPath());
    }
}
