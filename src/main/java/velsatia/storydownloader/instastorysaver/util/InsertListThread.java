/*
 * Runs on its own named thread, started by DownloadMediaInserter's list constructor, and calls
 * addToDownloadList with type -2 for each item in order. An exception stops the loop at the
 * failing item, so items after it are not added, and the message is logged as an analytics event.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import unnamed.DownloadItem2;

// Adds every prepared item to the download list off the calling thread
class InsertListThread extends Thread {

    final List ips;
    final Context context;
    final DownloadMediaInserter owner;

    InsertListThread(DownloadMediaInserter inserter, String name, List items, Context context) {
        super(name);
        owner = inserter;
        ips = items;
        this.context = context;
    }

    public void run() {
        try {
            for (Iterator iterator = ips.iterator(); iterator.hasNext(); ) {
                DownloadItem2 item = (DownloadItem2) iterator.next();
                owner.addToDownloadList(context, item, -2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AnalyticsLogger.logNamedEvent(context, "insert list data", "message = " + ex.getMessage());
        }

    }
}
