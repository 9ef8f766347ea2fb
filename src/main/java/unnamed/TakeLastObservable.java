/*
 * Observable operator that keeps the last count upstream items and emits them oldest first, only
 * when upstream completes; an error goes straight downstream and drops the buffered items.
 */
package unnamed;

import java.util.ArrayDeque;

public final class TakeLastObservable<T> extends AbstractObservable<T, T> {
    final int count;

    public TakeLastObservable(ObservableSource<T> source, int count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new TakeLastObserver<T>(t, count));
    }

    /**
     * The observer extends ArrayDeque and uses itself as the item buffer.
     */
    static final class TakeLastObserver<T> extends ArrayDeque<T> implements Observer<T>, Disposable {

        Disposable upstream;
        final Observer<? super T> downstream;
        final int capacity;

        TakeLastObserver(Observer<? super T> actual, int capacity) {
            // The capacity here only sizes the deque at first; onNext keeps it to count items.
            super(capacity);
            this.downstream = actual;
            this.capacity = capacity;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            T v;
            // poll returns null on an empty deque, which ends the drain; ArrayDeque refuses null
            // elements, so a null item would throw in offer.
            while ((v = poll()) != null) {
                downstream.onNext(v);
            }
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            // When full, the oldest item is dropped before the new one is queued. With capacity 2
            // and items 1,2,3,4, only 3 and 4 reach downstream on completion.
            if (capacity == size()) {
                poll();
            }
            offer(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate rejects a second subscription; downstream receives this
            // observer as its disposable.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
