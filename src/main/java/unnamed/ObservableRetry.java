/*
 * Resubscribes to the source after an error while a retry budget remains and the predicate accepts
 * the error. The observer gets one arbiter up front; each attempt's upstream goes into it, so
 * disposing it stops whichever attempt is current. Values and completion pass straight through,
 * and the last error, or a predicate failure, ends the stream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ObservableRetry<T> extends AbstractObservable<T, T> {
    final ErrorPredicate<? super Throwable> predicate;
    final long count;

    public ObservableRetry(BaseSingle<T> source, long count, ErrorPredicate<? super Throwable> predicate) {
        super(source);
        this.predicate = predicate;
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscriptionArbiter arbiter = new SubscriptionArbiter();
        observer.onSubscribe(arbiter);
        // The first subscription goes through the same loop as later retries.
        new RetrySubscriber<T>(observer, count, predicate, arbiter, source).subscribeNext();
    }

    static final class RetrySubscriber<T> extends AtomicInteger implements Observer<T> {
        final Observer<? super T> downstream;
        final SubscriptionArbiter arbiter;
        final ObservableSource<? extends T> source;
        final ErrorPredicate<? super Throwable> predicate;
        long remaining;

        RetrySubscriber(Observer<? super T> downstream, long remaining, ErrorPredicate<? super Throwable> predicate, SubscriptionArbiter arbiter, ObservableSource<? extends T> source) {
            this.downstream = downstream;
            this.arbiter = arbiter;
            this.source = source;
            this.predicate = predicate;
            this.remaining = remaining;
        }

        void subscribeNext() {
            // Work-in-progress counter: if an error arrives synchronously inside source.subscribe,
            // the nested call only bumps the counter, and the outer loop subscribes again instead
            // of recursing.
            if ((getAndIncrement()) == 0) {
                int missed = 1;
                while (true) {
                    if (arbiter.isDisposed()) {
                        return;
                    }
                    source.subscribe(this);
                    // Subtracting the handled count leaves zero unless more retries were requested
                    // meanwhile, in which case the loop runs again.
                    missed = addAndGet((-missed));
                    if (missed == 0) {
                        break;
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            long retries = remaining;
            // Long.MAX_VALUE means unlimited and is never decremented.
            if (retries != (Long.MAX_VALUE)) {
                remaining = (retries - 1);
            }
            // With count 2, the first error retries (2 left becomes 1), the second retries (1
            // becomes 0), and the third reaches the observer.
            if (retries == 0) {
                downstream.onError(e);
            } else {
                boolean doRetry;
                try {
                    doRetry = predicate.test(e);
                } catch (Throwable ex) {
                    FatalErrors.throwIfFatal(ex);
                    // Both the original error and the predicate's failure are passed on together.
                    downstream.onError(new CompositeError(e, ex));
                    return;
                }
                if (!doRetry) {
                    downstream.onError(e);
                } else {
                    subscribeNext();
                }
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable s) {
            // The arbiter takes each new attempt's Disposable, so disposal by the observer reaches
            // the live attempt.
            arbiter.replace(s);
        }
    }
}
