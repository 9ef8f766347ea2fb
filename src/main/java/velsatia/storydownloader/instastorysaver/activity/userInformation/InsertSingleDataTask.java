/*
 * Runs on the fragment's executor and hands one DownloadItem2 to DownloadMediaInserter, whose
 * constructor does all the work. Any exception is printed and logged as an analytics event instead
 * of escaping the worker thread.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;

import unnamed.DownloadItem2;

class InsertSingleDataTask implements Runnable {
    final IgtvFragment fragment;
    final DownloadItem2 item;

    InsertSingleDataTask(IgtvFragment fragment, DownloadItem2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            new DownloadMediaInserter(fragment.getActivity(), item);
        } catch (final Exception exception) {
            exception.printStackTrace();
            AnalyticsLogger.logNamedEvent(fragment.activity, "insert single data", "message = " + exception.getMessage());
        }

    }
}
