/*
 * Wraps a Runnable so it can run on an executor that returns a Future and be cancelled before or
 * while it runs. setFuture, dispose and run race on the two slots with compare-and-set loops, and
 * whichever of finishing or disposing wins a slot decides its end state: the parent container
 * loses this task once, and a future installed after disposal is cancelled at once.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Slot 0 holds the parent container, slot 1 the future running this task
public final class CancellableRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
	final Runnable runnable;

	static final Object FINISHED = new Object();

	static final Object DISPOSED = new Object();

	public CancellableRunnable(Runnable runnable, DisposableContainer parent) {
		super(2);
		this.runnable = runnable;
		this.lazySet(0, parent);
	}

	public void setFuture(Future<?> f) {
		for (; ; ) {
			Object o = get(1);
			if (o == FINISHED) {
				return;
			}
			if (o == DISPOSED) {
				// Disposal came before the future was known, so it is cancelled here with
				// interruption.
				f.cancel(true);
				return;
			}

			if (compareAndSet(1, o, f)) {
				return;
			}
		}
	}

	@Override
	public Object call() {
		run();
		return null;
	}

	@Override
	public void dispose() {
		for (; ; ) {
			Object o = get(1);
			if (o == FINISHED || o == DISPOSED) {
				break;
			}
			if (compareAndSet(1, o, DISPOSED)) {
				// Null means no future yet; setFuture will later see DISPOSED and cancel it.
				if (o != null) {
					((Future<?>) o).cancel(true);
				}
				break;
			}
		}

		for (; ; ) {

			Object o = get(0);
			if (o == FINISHED || o == DISPOSED || o == null) {
				return;
			}
			if (compareAndSet(0, o, DISPOSED)) {
				((DisposableContainer) o).delete(this);
				return;
			}
		}
	}

	@Override
	public boolean isDisposed() {
		Object o = get(0);
		return o == DISPOSED || o == FINISHED;
	}

	@Override
	public void run() {
		try {
			try {
				runnable.run();
			} catch (Throwable ex) {
				// Task errors go to the global RxJava error hook, so call() still returns null
				// normally.
				RxJavaPlugins.onError(ex);
			}
		} finally {
			Object o = get(0);
			if (o != DISPOSED && o != null && compareAndSet(0, o, FINISHED)) {
				((DisposableContainer) o).delete(this);
			}

			for (; ; ) {
				o = get(1);
				if (o == DISPOSED) {
					break;
				}
				if (compareAndSet(1, o, FINISHED)) {
					break;
				}
			}
		}
	}
}
