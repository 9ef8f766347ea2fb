/*
 * Emits the latest upstream item once per period on a scheduler and drops the items that arrive in
 * between. SampleEmitter stores the newest item in itself, since it extends AtomicReference.
 * onNext overwrites that item, and each timer tick takes it and clears it. Downstream is wrapped
 * in a SerializedObserver because ticks run on the scheduler while terminal events come from
 * upstream. An item still pending at completion or error is not emitted.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SampleTimedObservable<T> extends AbstractObservable<T, T> {

    final long period;
    final TimeUnit unit;
    final Scheduler scheduler;

    public SampleTimedObservable(ObservableSource<T> source, long period, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Timer ticks and upstream terminal events can reach downstream from different threads,
        // and serializing keeps their calls from overlapping.
        SerializedObserver<T> serialized = new SerializedObserver<T>(observer);
        source.subscribe(new SampleEmitter<T>(serialized, period, unit, scheduler));
    }

    /**
     * The inherited reference holds the newest item not yet sampled, and null means there is none.
     */
    static final class SampleEmitter<T> extends AtomicReference<T> implements Observer<T>, Disposable, Runnable {

        final Observer<? super T> downstream;
        final long period;
        final TimeUnit unit;
        final Scheduler scheduler;

        /**
         * Holds the periodic task so that dispose, onComplete and onError can cancel it.
         */
        final AtomicReference<Disposable> timer = new AtomicReference<Disposable>();

        Disposable upstream;

        SampleEmitter(Observer<? super T> downstream, long period, TimeUnit unit, Scheduler scheduler) {
            this.downstream = downstream;
            this.period = period;
            this.unit = unit;
            this.scheduler = scheduler;
        }

        void disposeTimer() {
            DisposableHelper.dispose(timer);
        }

        @Override
        public void dispose() {
            // Stops the ticks first, then cancels upstream.
            disposeTimer();
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            // A pending item is dropped: if an item arrives and completion follows before the next
            // tick, that item is never emitted.
            disposeTimer();
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            disposeTimer();
            downstream.onError(throwable);
        }

        @Override
        public void onNext(T item) {
            // Only the last item before a tick survives. With a 100 ms period and items 1, 2 and 3
            // at 10, 40 and 90 ms, the tick at 100 ms emits only 3.
            lazySet(item);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Accepts only the first disposable.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;

                // Downstream is subscribed before the timer starts, so no onNext can reach it
                // before onSubscribe.
                downstream.onSubscribe(this);

                Scheduler scheduler = this.scheduler;
                long period = this.period;
                // The initial delay equals the period, so the first sample comes one full period
                // after subscription.
                Disposable periodic = scheduler.schedulePeriodically(this, period, period, unit);
                DisposableHelper.replace(timer, periodic);
            }
        }

        @Override
        public void run() {
            // Clearing the value keeps the next tick from re-emitting the same item. A tick with
            // no new item emits nothing.
            T value = getAndSet(null);
            if (value != null) {
                downstream.onNext(value);
            }
        }
    }
}
