/*
 * Reads and writes download history through HistoryDao, using one instance that is created lazily.
 * saveRecord copies a DownloadItem2 into a new CachedMedia and marks it 2 or 1 according to
 * MediaUtils.isDownloaded. Media not yet downloaded are queued with PendingDownloads. The record
 * is then inserted and a DownloadStateEvent is posted. Only the two lookup methods are
 * synchronized on this instance; saveRecord and updateRecord are not.
 */
package unnamed;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.PendingDownloads;

public class DbManager {
    private static DbManager instance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * @return true if a record exists for the url, otherwise false
     */
    public synchronized boolean hasRecord(Context context, String url) {
        // hasRecord uses findByRawUrl while getRecord uses findByUrlWithFlag, so the two methods
        // query differently for the same url.
        CachedMedia record = HistoryDao.getInstance().findByRawUrl(context, url);
        return record != null;
    }

    public synchronized CachedMedia getRecord(Context context, String url) {
        return HistoryDao.getInstance().findByUrlWithFlag(context, url);
    }

    public void saveRecord(Context context, DownloadItem2 downloadItem) {
        CachedMedia media = new CachedMedia();
        media.setPostUrl(downloadItem.url);
        media.setMediaUrl(downloadItem.videoUrl);
        media.setFileName(downloadItem.fileName);
        media.setTime(System.currentTimeMillis());
        media.setFilePath(downloadItem.savePath);
        media.setUsername(downloadItem.username);
        media.setOwnerJson(downloadItem.ownerJson);
        media.setCoverUrl(downloadItem.imageUrl);
        // This call's result is what gets stored, because it overwrites the imageUrl set on the
        // line above.
        media.setCoverUrl(downloadItem.resolveCoverUrl());
        media.setVideo(downloadItem.isVideo());
        media.setMediaId(String.valueOf(downloadItem.id));
        media.setType(downloadItem.getType());
        media.setCaption(downloadItem.title);

        if (MediaUtils.isDownloaded(context, media)) {
            media.setStatus(2); // Downloaded
        } else {
            media.setStatus(1); // Downloading
            // Only media that MediaUtils reports as not downloaded are queued, and the queuing
            // happens before the insert.
            PendingDownloads.getInstance().addPending(context, media);
        }

        HistoryDao.getInstance().insert(context, media);
        // The event carries the same media object and is posted only after the insert call
        // returns.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadStateEvent(media));
    }


    public void updateRecord(Context context, CachedMedia media) {
        HistoryDao.getInstance().updateBackInt1(context, media);
    }
}
