/*
 * Writes one download item into the download store by constructing a DownloadMediaInserter, whose
 * constructor does the work. Any exception is printed and sent as an analytics event, so a failed
 * insert never escapes run().
 */
package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;

import unnamed.DownloadItem2;

// Inserts a single item into the download database, logging any failure.
class InsertPostRunnable implements Runnable {
    final UserSavedActivity activity;
    final DownloadItem2 info;

    InsertPostRunnable(UserSavedActivity activity, DownloadItem2 downloadItem2) {
        this.activity = activity;
        this.info = downloadItem2;
    }

    @Override
    public void run() {
        try {
            new DownloadMediaInserter(this.activity, this.info);
        } catch (Exception e) {
            e.printStackTrace();
            // The event is logged against the activity's own activity field, and a null exception
            // message yields "message = null".
            AnalyticsLogger.logNamedEvent(this.activity.activity, "insert single data", "message = " + e.getMessage());
        }
    }
}
