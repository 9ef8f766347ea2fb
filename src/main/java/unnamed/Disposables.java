/*
 * Static factories that check their argument for null and then wrap a Runnable or a Future in a
 * Disposable; the one-argument Future overload passes allowInterrupt as true.
 */
package unnamed;

import java.util.concurrent.Future;

public final class Disposables {

    public static Disposable fromRunnable(Runnable action) {
        ObjectHelper.requireNonNull(action, "run is null");

        return new RunnableDisposable(action);
    }

    public static Disposable fromFuture(Future<?> future) {
        ObjectHelper.requireNonNull(future, "future is null");
        return fromFuture(future, true);
    }

    public static Disposable fromFuture(Future<?> future, boolean allowInterrupt) {
        ObjectHelper.requireNonNull(future, "future is null");
        return new FutureDisposable(future, allowInterrupt);
    }

}
