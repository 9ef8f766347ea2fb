/*
 * Passes FileDownloader's large-file listener callbacks, which report byte counts as long values,
 * on to the matching DownloadManager methods. Several callbacks drop arguments on the way, so
 * DownloadManager sees less than the library provides.
 */
package velsatia.storydownloader.instastorysaver.util;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

/**
 * Each override forwards to the DownloadManager handler, which must not be null.
 */
class TaskListenerAdapter extends FileDownloadLargeFileListener {

  /**
   * Set once in the constructor and never reassigned.
   */
  final DownloadManager handler;

  TaskListenerAdapter(DownloadManager handler) {
    this.handler = handler;
  }

  @Override
  protected void warn(BaseDownloadTask task) {
     handler.onWarn(task);
  }

  @Override
  protected void started(BaseDownloadTask task) {
    handler.onStarted(task);
  }

  @Override
  protected void completed(BaseDownloadTask task) {
    handler.onCompleted(task);
  }

  @Override
  protected void error(BaseDownloadTask task, Throwable e) {
    handler.onError(task, e);
  }

  @Override
  protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, long soFarBytes) {
    // Only the retry count is passed on; the cause and the bytes already downloaded are dropped.
    handler.onRetry(task, retryingTimes);
  }

  @Override
  protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes,
      long totalBytes) {
    // Only whether the download resumes is passed on. The etag and the byte counts are dropped, so
    // totals reach the handler only through onProgress.
    handler.onConnected(task, isContinue);
  }

    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        handler.onProgress(task, soFarBytes, totalBytes);
    }

    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // Pending and paused pass on only the task and drop their byte counts.
        handler.onPending(task);
    }

  @Override
  protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    handler.onPaused(task);
  }

}
