/*
 * Turns a fetch result into a success or failure post on the delegate, passing along the handler
 * that each post goes through.
 */
package unnamed;

import android.os.Handler;

final class HandlerResultCallback implements WorkerThread.ReplyCallback<Fetcher.FetchResult> {

  final AsyncCallbacks.Callback delegate;
  final Handler handler;

  HandlerResultCallback(AsyncCallbacks.Callback delegate, Handler handler) {
    this.delegate = delegate;
    this.handler = handler;
  }

  @Override
  public void onReply(Fetcher.FetchResult result) {
    // A missing result is reported as failure code 1.
    if(result == null){
      delegate.postFailure(1, handler);
      return;
    }
    int responseCode = result.code;

    // 0 means success, any other code is reported as a failure
    if(responseCode == 0){
      delegate.postSuccess(result.value, handler);
    } else {
      delegate.postFailure(responseCode, handler);
    }
  }
}
