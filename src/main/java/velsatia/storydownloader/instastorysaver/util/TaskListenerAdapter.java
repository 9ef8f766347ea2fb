package velsatia.storydownloader.instastorysaver.util;

import com.liulishuo.filedownloader.a;
import com.liulishuo.filedownloader.i;

/**
 * Each override forwards to the DownloadManager handler, which must not be null. The overloads
 * named a, b and c differ only in their parameter lists, so match each one by its full signature.
 */
class TaskListenerAdapter extends i {

  final DownloadManager handler;

  TaskListenerAdapter(DownloadManager handler) {
    this.handler = handler;
  }

  @Override
  protected void d(a task) {
     handler.onWarn(task);
  }

  @Override
  protected void c(a task) {
    handler.onStarted(task);
  }

  @Override
  protected void b(a task) {
    handler.onCompleted(task);
  }

  @Override
  protected void a(a task, Throwable e) {
    handler.onError(task, e);
  }

  @Override
  protected void a(a task, Throwable ex, int retryingTimes, long soFarBytes) {
    handler.onRetry(task, retryingTimes);
  }

  @Override
  protected void a(a task, String etag, boolean isContinue, long soFarBytes,
      long totalBytes) {
    // Only isContinue is passed on; etag and the byte totals are dropped.
    handler.onConnected(task, isContinue);
  }

    @Override
    protected void c(a task, long soFarBytes, long totalBytes) {
        handler.onProgress(task, soFarBytes, totalBytes);
    }

    @Override
    protected void b(a task, long soFarBytes, long totalBytes) {
        handler.onPending(task);
    }

  @Override
  protected void a(a task, long soFarBytes, long totalBytes) {
    handler.onPaused(task);
  }

}
