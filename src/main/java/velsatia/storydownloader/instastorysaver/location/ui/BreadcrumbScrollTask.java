package velsatia.storydownloader.instastorysaver.location.ui;

import android.view.View;

/**
 * Scrolls the breadcrumb bar to its end, so the current folder's crumb is in view.
 */
class BreadcrumbScrollTask implements Runnable {
    final SaveDirSelectActivity activity;

    BreadcrumbScrollTask(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.breadcrumbScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
