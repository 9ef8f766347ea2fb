/*
 * RxJava worker backed by its own ScheduledExecutorService, made from the given ThreadFactory.
 * Each task passes through RxJavaPlugins.onSchedule and is then submitted at once or scheduled
 * after a delay; a rejected submission goes to RxJavaPlugins.onError instead of being thrown.
 * Disposing shuts the executor down, after which schedule returns an empty disposable, while the
 * Direct methods skip that check and return disposables backed by futures.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.schedulers.SchedulerPoolFactory;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler.Worker implements Disposable {
    /**
     * Volatile, so a dispose on one thread is seen by schedule calls on other threads.
     */
    volatile boolean disposed;

    private final ScheduledExecutorService executor;

    public ScheduledWorker(ThreadFactory threadFactory) {
        this.executor = SchedulerPoolFactory.create(threadFactory);
    }

    @Override
    public Disposable schedule(Runnable run) {
        return schedule(run, 0, null);
    }

    /**
     * Cancelling the returned disposable cancels the future, and RxJava's fromFuture allows
     * interruption when it does.
     */
    public Disposable scheduleDirect(final Runnable decoratedRun, long delayTime, TimeUnit unit) {
        final Runnable decoratedRun2 = RxJavaPlugins.onSchedule(decoratedRun);
        try {
            Future<?> f;
            // A delay of zero or less uses submit, so unit may be null then, as schedule(run)
            // passes it; unit is read only for positive delays.
            if (delayTime <= 0) {
                f = executor.submit(decoratedRun2);
            } else {
                f = executor.schedule(decoratedRun2, delayTime, unit);
            }
            return Disposables.fromFuture(f);
        } catch (RejectedExecutionException ex) {
            // Rejection is reported to RxJavaPlugins and EmptyDisposable is returned instead of
            // throwing.
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts running tasks and drops queued ones; the flag turns later
            // calls into no-ops.
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, delay, unit, null);
    }

    /**
     * Wraps the task in a CancellableRunnable tracked by the optional parent container; if the
     * parent refuses it, it comes back without ever being submitted.
     */
    public CancellableRunnable scheduleActual(final Runnable run, long delayTime, TimeUnit unit,
                                          DisposableContainer parent) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        CancellableRunnable sr = new CancellableRunnable(decoratedRun, parent);

        if (parent != null && !parent.add(sr)) {
            return sr;
        }

        try {
            Future<?> f;
            if (delayTime <= 0) {
                // The cast picks the submit(Callable) overload, so the CancellableRunnable runs as
                // the task itself.
                f = executor.submit((Callable<Object>) sr);
            } else {
                f = executor.schedule((Callable<Object>) sr, delayTime, unit);
            }
            // Storing the future lets a later dispose of sr cancel the pending task.
            sr.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // On rejection the runnable leaves the parent, since it will never run; sr is still
            // returned.
            if (parent != null) {
                parent.remove(sr);
            }
            RxJavaPlugins.onError(ex);
        }

        return sr;
    }

    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        try {
            // Fixed-rate scheduling measures the period from each start time; the task repeats
            // until the returned disposable cancels it or the executor shuts down.
            Future<?> f = executor.scheduleAtFixedRate(decoratedRun, initialDelay, period, unit);
            return Disposables.fromFuture(f);
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

}
