/*
 * Tracks media downloads that are queued but not yet on disk, keyed by the absolute target file
 * path. addPending records each missing file of a cached media item; the download callbacks then
 * call completeTask on error or onDownloadFinished on success, which update the database record,
 * post EventBus events and drop the path. flushPending re-enqueues every tracked item once per
 * process, on the first download call.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.CachedMedia;
import unnamed.DbManager;
import unnamed.DownloadItem;
import unnamed.GlobalFlags;
import unnamed.OptionsHolder;
import unnamed.PreferenceUtil;
import unnamed.RefreshEvent;
import unnamed.StoryItem;
import unnamed.StorySaverConfig;

public class PendingDownloads {

  /**
   * Static, so the map survives across instances; one media item can appear under several paths
   * when it holds several files.
   */
  private static HashMap<String, CachedMedia> pendingTasks = new HashMap<>();

  private static PendingDownloads instance;

  /**
   * flushPending runs while enabled, and at most once; reset clears enabled but not flushed.
   */
  private boolean enabled = true;
  private boolean flushed = false;

  private PendingDownloads() {
  }

  public static PendingDownloads getInstance() {
    if (instance == null) {
      instance = new PendingDownloads();
    }
    return instance;
  }

  /**
   * After this runs flushPending always returns early, so tasks added later are never re-enqueued
   * by it.
   */
  public void reset() {
    enabled = false;

    if (pendingTasks != null) {
      pendingTasks.clear();
    }
  }

  /**
   * Only files that do not exist yet are tracked, and the first task added for a path wins; a
   * later task with the same path is not stored.
   */
  public void addPending(Context context, CachedMedia task) {
    if (pendingTasks == null) {
      pendingTasks = new HashMap<>();
    }

    if (task != null) {
      DownloadItem itemInfo = MediaUtils.buildFileInfo(context, task);
      // Other types produce a single file path taken straight from the built file info.
      if (itemInfo.getType() != 8) {
        File targetFile = new File(itemInfo.getFilePath());
        if (!targetFile.exists() && !pendingTasks.containsKey(targetFile.getAbsolutePath())) {
          pendingTasks.put(targetFile.getAbsolutePath(), task);
        }
      } else {
        // Type 8 holds several items, each with its own file
        for (StoryItem item : itemInfo.items) {
          File targetFile = new File(item.isVideo() ? item.resolveVideoPath(context) : item.resolveImagePath(context));
          if (!targetFile.exists() && !pendingTasks.containsKey(targetFile.getAbsolutePath())) {
            pendingTasks.put(targetFile.getAbsolutePath(), task);
          }
        }
      }
    }
  }

  public void completeTask(Context context, String path) {
    if (context == null || TextUtils.isEmpty(path)) {
      return;
    }

    if (pendingTasks == null) {
      return;
    }

    // Paths that were never added or are already removed are ignored, so the record and the event
    // only change once per path.
    CachedMedia task = pendingTasks.get(path);
    if (task == null) {
      return;
    }

    task.setStatus(2);

    DbManager.getInstance().updateRecord(context, task);

    removePending(path);

    EventBus.getDefault().post(new RefreshEvent());
  }

  /**
   * The path is removed whether or not isDownloaded confirms the media; when it does not, the
   * record keeps its status and no events are posted.
   */
  public void onDownloadFinished(Context context, String path, String downloaderType) {

    if (pendingTasks == null) {
      return;
    }

    CachedMedia task = pendingTasks.get(path);
    if (task != null) {

      if (MediaUtils.isDownloaded(context, task)) {

        AnalyticsLogger.logNamedEvent(context, "downloadMedia", "one_medias_download_finish");

        task.setStatus(2);
        DbManager.getInstance().updateRecord(context, task);
        PreferenceUtil.remove(context, "download_list", task.getKey());

        AnalyticsLogger.logNamedEvent(context, "下载统计", "下载完成");
        AnalyticsLogger.logNamedEvent(context, "下载统计", "下载完成_" + downloaderType);

        // The rating flag is only raised when the first-open time in config is 0, the same
        // condition showDownloadRating checks before showing its dialog.
        if (!GlobalFlags.ratingPending
            && StorySaverConfig.getInstance(context).getFirstOpenAppTime() == 0) {
          GlobalFlags.ratingPending = true;
        }

        OptionsHolder holder = new OptionsHolder();
        DownloadItem item = MediaUtils.buildFileInfo(context, task);
        holder.setPayload(item);
        EventBus.getDefault().post(holder);

      }

      pendingTasks.remove(path);
    }
  }

  public void removePending(String path) {
    if (pendingTasks != null) {
      pendingTasks.remove(path);
    }
  }

  /**
   * Synchronized, so two callers cannot both get past the flushed check.
   */
  public synchronized void flushPending(Context context) {
    if (!enabled || flushed) {
      return;
    }

    // Set before the emptiness check, so a first call with an empty map still uses up the single
    // flush.
    flushed = true;

    if (pendingTasks == null || pendingTasks.size() <= 0) {
      return;
    }

    // An exception stops the loop, and the remaining tasks are not enqueued here again because
    // flushed is already true.
    try {
      Iterator<String> iterator = pendingTasks.keySet().iterator();
      while (iterator.hasNext()) {
        CachedMedia task = pendingTasks.get(iterator.next());
        if (task != null) {
          MediaUtils.enqueueMissingDownloads(context, task);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
