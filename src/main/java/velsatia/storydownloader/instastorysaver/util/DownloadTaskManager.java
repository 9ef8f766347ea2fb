/*
 * Keeps a process-wide map from destination file path to FileDownloader task and uses it to decide
 * when a partial wake lock may be let go. acquireWakeLock creates and acquires the lock once.
 * updateWakeLock releases and drops it when hasActiveTasks finds no task in an active status, and
 * on API 26+ asks FileDownloader to unbind its service if idle. In the shown code,
 * MediaUtils.deleteLocalFile calls removeTask and deleteMedia then calls updateWakeLock, so
 * deleting the last running download lets the lock go.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.HashMap;
import java.util.Iterator;

public class DownloadTaskManager {
    private static DownloadTaskManager instance;
    private PowerManager.WakeLock wakeLock;
    /**
     * Keyed by destination file path; addTask keeps the first task registered for a path.
     */
    private HashMap<String, BaseDownloadTask> tasks = new HashMap<>();

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    public void updateWakeLock(Context context) {
        try {
            // The wake lock is released and dropped only when no task is active. On API 26+ the
            // downloader's service is unbound as well once it is idle. All exceptions are printed
            // and swallowed.
            if (!hasActiveTasks()) {
                if (this.wakeLock != null && this.wakeLock.isHeld()) {
                    this.wakeLock.release();
                }
                // Dropped so that the next acquireWakeLock creates and acquires a fresh lock.
                this.wakeLock = null;
            }
            if (MediaUtils.isOreoOrLater()) {
                FileDownloader.getImpl().unBindServiceIfIdle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock(Context context) {
        try {
            // Only one lock is created and acquired; later calls while it exists do nothing, so
            // acquisitions never stack and the single release in updateWakeLock frees it.
            if (this.wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService("power");
                this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "storySaver_download_bg");
                this.wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasActiveTasks() {
        if (this.tasks == null) {
            return false;
        }
        boolean hasTask = false;
        try {
            Iterator<String> it = this.tasks.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BaseDownloadTask downloader = this.tasks.get(it.next());
                // A task counts as active when its status is 1, 2, 3, 5 or 6. Null entries and
                // other statuses don't count, and an empty map gives false.
                if (downloader != null && (downloader.getStatus() == 1 || downloader.getStatus() == 2 || downloader.getStatus() == 6 || downloader.getStatus() == 5 || downloader.getStatus() == 3)) {
                    hasTask = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasTask;
    }

    public void addTask(String filePath, BaseDownloadTask downloader) {
        if (this.tasks == null) {
            this.tasks = new HashMap<>();
        }
        // Empty paths, null tasks and paths already present are ignored, so a later task for the
        // same path never replaces the first one.
        if (!TextUtils.isEmpty(filePath) && downloader != null && !this.tasks.containsKey(filePath)) {
            this.tasks.put(filePath, downloader);
        }
    }

    public void removeTask(String filePath) {
        if (this.tasks != null && !TextUtils.isEmpty(filePath)) {
            this.tasks.remove(filePath);
        }
    }
}
