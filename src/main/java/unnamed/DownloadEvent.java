package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * A download task's callback as DownloadManager posts it: status is its code (1 pending, 2
 * started, 3 connected, 4 progress, 5 completed, 6 paused, 7 error, 8 warn, 9 retry), state the
 * task's FileDownloader status at that moment (-3 completed, -1 error, ...).
 */
public class DownloadEvent {
    public final int status;
    public final byte state;
    public final String url;
    public final String path;
    public final Throwable error;
    public final long soFar;
    public final long total;
    public final int speed;

    public DownloadEvent(BaseDownloadTask task, int status) {
        this.status = status;
        this.state = task.getStatus();
        this.url = task.getUrl();
        this.path = task.getPath();
        this.error = task.getErrorCause();
        this.soFar = task.getLargeFileSoFarBytes();
        this.total = task.getLargeFileTotalBytes();
        this.speed = task.getSpeed();
    }
}
