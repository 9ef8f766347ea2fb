/*
 * Starts file downloads through the FileDownloader library and turns each task callback into a
 * DownloadEvent posted on the default EventBus. A single shared TaskListenerAdapter routes the
 * library callbacks back into the package-private on* methods of this object. Connect adds the
 * task to DownloadTaskManager under its path, and completion, pause or error removes it and
 * refreshes the wake lock. Completion and error also update PendingDownloads, which maps target
 * paths back to their cached media records. Status codes passed to DownloadEvent run 1 pending, 2
 * started, 3 connected, 4 progress, 5 completed, 6 paused, 7 error, 8 warn and 9 retry.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContext;
import unnamed.DownloadEvent;
import unnamed.PreferenceUtil;
import unnamed.StorySaverConfig;

public class DownloadManager {
  /**
   * Shared by every task's progress callbacks, so the throttle in onProgress covers all downloads
   * together, not each task separately.
   */
  private long lastUpdateTime;

  private static DownloadManager instance;

  /**
   * Static and created once, so every task started by any instance reports to the same listener.
   */
  private static FileDownloadListener listener;

  public DownloadManager() {
    lastUpdateTime = System.currentTimeMillis();
  }

  /**
   * Lazily creates the instance on first call; the public constructor can still make other
   * instances, but they share the static listener.
   */
  public static DownloadManager getInstance() {
    if (instance == null) {
      instance = new DownloadManager();
    }
    return instance;
  }

  private FileDownloadListener getListener() {
    if (listener == null) {
      listener = new TaskListenerAdapter(this);
    }

    return listener;
  }

  /**
   * Binding is attempted only when the service is not connected, and a failure to bind is ignored
   * so the task is still created and enqueued.
   */
  public void download(String url, String path, String tag, boolean isHighSpeed) {
    if (!FileDownloader.getImpl().isServiceConnected()) {
      try {
        FileDownloader.getImpl().bindService();
      } catch (Exception e) {

      }
    }

    final BaseDownloadTask task = FileDownloader.getImpl().create(url);

    task.setPath(path);
    // Concatenating with an empty string turns a null tag into the text "null", so later
    // getTag().toString() calls do not fail on null.
    task.setTag("" + tag);
    // Two automatic retries happen before onError is reached; each retry reports status 9 through
    // onRetry.
    task.setAutoRetryTimes(2);
    if (url.contains("abmp3songs.in")) {
      task.addHeader("Referer", "https://www.sabsongs.net");
    }
    // The task is enqueued before its listener is set, then started with that listener; false asks
    // the library to run the queue in parallel rather than one by one.
    task.asInQueueTask().enqueue();
    listener = getListener();
    task.setListener(listener);
    FileDownloader.getImpl().start(listener, false);

    // Held while downloads run; the completion, pause and error paths call updateWakeLock once
    // they remove their task.
    DownloadTaskManager.getInstance().acquireWakeLock(AppContext.getContext());

    // PendingDownloads only flushes once, so later downloads make this call return at once.
    PendingDownloads.getInstance().flushPending(AppContext.getContext());
  }

  /**
   * Counters, media scan and pending-record update run before the completed event is posted, so
   * listeners see the stored state already updated.
   */
  final void onCompleted(BaseDownloadTask t) {
    Log.e("----------------------", "completed");
    onDownloadFinish(t);
    EventBus.getDefault().post(new DownloadEvent(t, 5));
    DownloadTaskManager.getInstance().removeTask(t.getPath());
    DownloadTaskManager.getInstance().updateWakeLock(AppContext.getContext());
  }

  final void onWarn(BaseDownloadTask t) {
    Log.e("----------------------", "warn");
    EventBus.getDefault().post(new DownloadEvent(t, 8));
  }

  final void onConnected(BaseDownloadTask t, boolean isContinue) {
    Log.e("----------------------", "connected");
    EventBus.getDefault().post(new DownloadEvent(t, 3));
    // Tasks are keyed by their target path, the same key removeTask uses on completion, pause and
    // error.
    DownloadTaskManager.getInstance().addTask(t.getPath(), t);
  }

  final void onProgress(BaseDownloadTask t, long sofar, long total) {
    // Progress events are sent at most once every 1.2 seconds
    if (System.currentTimeMillis() - lastUpdateTime >= 1200) {
      lastUpdateTime = System.currentTimeMillis();
      reportSpeed(total, sofar);
      EventBus.getDefault().post(new DownloadEvent(t, 4));
    }
  }
  private void reportSpeed(long total, long sofar) {
  }

  final void onPaused(BaseDownloadTask t) {
    Log.e("----------------------", "paused");
    EventBus.getDefault().post(new DownloadEvent(t, 6));
    DownloadTaskManager.getInstance().removeTask(t.getPath());
    DownloadTaskManager.getInstance().updateWakeLock(AppContext.getContext());
  }

  final void onStarted(BaseDownloadTask t) {
    Log.e("----------------------", "started");
    EventBus.getDefault().post(new DownloadEvent(t, 2));
  }

  final void onPending(BaseDownloadTask t) {
    Log.e("----------------------", "pending");
    EventBus.getDefault().post(new DownloadEvent(t, 1));
  }

  final void onError(BaseDownloadTask t, Throwable e) {
    Log.e("----------------------", "myError");
    // Anything thrown by the cleanup or analytics is caught here, so it never leaves the listener
    // callback. The error callback comes once retries are over, so every error ends the task.
    try {
      // Marks the cached record with status 2 and drops it from the pending map, as the success
      // path does.
      PendingDownloads.getInstance().completeTask(AppContext.getContext(), t.getPath());

      DownloadTaskManager.getInstance().removeTask(t.getPath());
      DownloadTaskManager.getInstance().updateWakeLock(AppContext.getContext());

      EventBus.getDefault().post(new DownloadEvent(t, 7));

      AnalyticsLogger.logNamedEvent(AppContext.getContext(), "download event", "download fail ");
      AnalyticsLogger.logNamedEvent(AppContext.getContext(), "download event", "download fail : " + t.getTag().toString());

      AnalyticsLogger.logNamedEvent(AppContext.getContext(), "新下载器下载失败 type = " + t.getTag().toString() + " errorMsg", "error message = " + e.getMessage());
      AnalyticsLogger.logNamedEvent(AppContext.getContext(), "新下载器下载失败URL type = " + t.getTag().toString(), t.getUrl());
      e.printStackTrace();
    } catch (Exception e2) {
      e2.printStackTrace();
    }
  }
  final void onRetry(BaseDownloadTask t, int x) {
    Log.e("----------------------", "myRetry");
    EventBus.getDefault().post(new DownloadEvent(t, 9));
  }


  /**
   * When no application context is available, nothing here runs, including the PendingDownloads
   * update, so the path stays in the pending map.
   */
  private void onDownloadFinish(BaseDownloadTask t) {
    Log.e("----------------------", "downloadFinish");
    Context context = AppContext.getContext();
    if (context != null) {
      // Count of finished downloads kept in preferences; read as 0 when missing, then incremented
      // and written back.
      int num = (int) PreferenceUtil.get(context, "SPFireBaseNum", "finishNum", 0);
      num++;
      PreferenceUtil.put(context, "SPFireBaseNum", "finishNum", num);
      AnalyticsLogger.logNamedEvent(context, "downloadOneMedia", "download_finish");
      AnalyticsLogger.logNamedEvent(context, "download event", "download success : " + t.getTag().toString());
      // Asks the media scanner to index the new file so it shows up in other apps.
      MediaShareUtils.scanMediaFile(context, t.getPath());


      StorySaverConfig.getInstance(context).setDownloadFinishedNumber(StorySaverConfig.getInstance(context).getDownloadFinishedNumber() + 1) ;

      StorySaverConfig.getInstance(context).save(context);

      PendingDownloads.getInstance().onDownloadFinished(context, t.getPath(), t.getTag().toString());
    }
  }
}
