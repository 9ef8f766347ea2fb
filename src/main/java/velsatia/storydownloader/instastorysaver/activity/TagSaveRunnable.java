package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;

import unnamed.DownloadItem2;

// Inserts the item into the download database and marks it in the activity's status map.
class TagSaveRunnable implements Runnable {
    final TagActivity activity;
    final DownloadItem2 info;

    TagSaveRunnable(TagActivity activity, DownloadItem2 downloadItem2) {
        this.activity = activity;
        this.info = downloadItem2;
    }

    @Override
    public void run() {
        // If the insert throws, the exception is only printed and the key is not marked.
        try {
            new DownloadMediaInserter(this.activity, this.info);
            this.activity.downloadFinishedMap.put(this.info.id, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
