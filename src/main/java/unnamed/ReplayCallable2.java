/*
 * Callable whose every call builds a new replaying observable over the stored source.
 */
package unnamed;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

final class ReplayCallable2 implements Callable {
  final Observable source;

  ReplayCallable2(Observable source) {
    this.source = source;
  }

  @Override
  public Observable call() {
    return source.replay();
  }
}
