/*
 * Builds a DownloadMediaInserter for the fragment's activity and one DownloadItem2. An exception
 * during construction is printed and sent as a named analytics event rather than thrown.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;

import unnamed.DownloadItem2;

class InsertSingleDataRunnable implements Runnable {
    final PostFragment fragment;
    final DownloadItem2 item;


    InsertSingleDataRunnable(PostFragment fragment, DownloadItem2 downloadItem) {
        this.fragment = fragment;
        item = downloadItem;
    }

    @Override
    public void run() {
        try {
            // The new object is not kept; constructing it is the only work done here.
            new DownloadMediaInserter(fragment.getActivity(), item);
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.logNamedEvent(fragment.activity, "insert single data", "message = " + e.getMessage());
        }
    }
}
