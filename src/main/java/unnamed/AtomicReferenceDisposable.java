/*
 * Holds a non-null value and disposes by swapping it to null, handing the old value to onDisposed.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

abstract class AtomicReferenceDisposable<T> extends AtomicReference<T> implements Disposable {
    AtomicReferenceDisposable(T value) {
        super(value);
        ObjectHelper.requireNonNull(value, "value is null");
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        // getAndSet is a full barrier
        if (get() != null) {
            // getAndSet lets just one of several racing callers see the value, so onDisposed runs
            // once.
            T v = getAndSet(null);
            if (v != null) {
                onDisposed(v);
            }
        }
    }

    protected abstract void onDisposed(T value);
}
