package unnamed;

import java.util.concurrent.Callable;

final class ReplayCallable2 implements Callable {
  final BaseSingle source;

  ReplayCallable2(BaseSingle source) {
    this.source = source;
  }

  @Override
  public Observable call() {
    // Calls source.replay() on every invocation; nothing is cached here.
    return source.replay();
  }
}
