package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Wraps an arbitrary user function and signals its value as success.
 *
 * @param <T> the value type
 */
public final class CallableSingle<T> extends Observable<T> implements Callable<T> {

    /**
     * Invoked on the subscribing thread from subscribeActual; the callable runs once per
     * subscription.
     */
    final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        DeferredScalarDisposable<T> emitter = new DeferredScalarDisposable<T>(observer);
        observer.onSubscribe(emitter);
        // If the observer disposed inside onSubscribe, the callable is never invoked.
        if (emitter.isDisposed()) {
            return;
        }
        T value;
        try {
            value = callable.call();
            // A null result is turned into a failure and takes the same error path as a thrown
            // exception.
            ObjectHelper.requireNonNull(value, "Callable returned null");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // Once disposed, the observer must not receive onError, so the error goes to
            // RxJavaPlugins instead.
            if (!emitter.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        emitter.complete(value);
    }
}
