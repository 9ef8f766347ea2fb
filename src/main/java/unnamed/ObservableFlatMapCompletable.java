/*
 * Maps each upstream value to a CompletableSource, runs them all at the same time, and completes
 * when the upstream and every inner source have completed. get returns the library's own operator
 * built from the same source, mapper and delayErrors, as an Observable.
 * FlatMapCompletableMainObserver counts active parties in its AtomicInteger and keeps inner
 * subscriptions in a CompositeDisposable, so dispose reaches all of them. Errors collect in an
 * AtomicThrowable; delayErrors decides whether the first error ends everything or the error waits
 * until the count reaches zero.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableFlatMapCompletable<T> extends Completable implements SourceProvider<T> {

	final ObservableSource<T> source;

	final Function<? super T, ? extends CompletableSource> mapper;

	final boolean delayErrors;

	public ObservableFlatMapCompletable(ObservableSource<T> source, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
		this.source = source;
		this.mapper = mapper;
		this.delayErrors = delayErrors;
	}

	@Override
	public Observable<T> get() {
		return RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.observable.ObservableFlatMapCompletable<T>(source, mapper, delayErrors));
	}

	@Override
	protected void subscribeActual(CompletableObserver observer) {
		source.subscribe(new FlatMapCompletableMainObserver<T>(observer, mapper, delayErrors));
	}

	static final class FlatMapCompletableMainObserver<T> extends AtomicInteger implements Disposable, Observer<T> {

		final CompletableObserver downstream;

		final Function<? super T, ? extends CompletableSource> mapper;

		final boolean delayErrors;

		final AtomicThrowable errors;

		final CompositeDisposable set;

		Disposable upstream;

		FlatMapCompletableMainObserver(CompletableObserver observer, Function<? super T, ? extends CompletableSource> mapper, boolean delayErrors) {
			this.downstream = observer;
			this.mapper = mapper;
			this.delayErrors = delayErrors;
			this.errors = new AtomicThrowable();
			this.set = new CompositeDisposable();
			// The initial 1 stands for the upstream itself; for example, with two inner sources
			// running the count is 3, and the downstream finishes only after all three end.
			lazySet(1);
		}

		@Override
		public void dispose() {
			upstream.dispose();
			set.dispose();
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}


		@Override
		@SuppressWarnings("unchecked")
		public void onNext(T value) {
			CompletableSource cs;

			try {
				cs = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
			} catch (Throwable ex) {
				// A mapper failure cancels the upstream and is then handled like an upstream
				// error.
				Exceptions.throwIfFatal(ex);
				upstream.dispose();
				onError(ex);
				return;
			}

			// The count is raised before subscribing because a source that completes synchronously
			// would otherwise drop it to zero too early.
			getAndIncrement();

			FlatMapInnerObserver inner = new FlatMapInnerObserver();
			this.set.add(inner);

			cs.subscribe(inner);
		}

		@Override
		public void onError(Throwable e) {
			// addThrowable fails once errors has been terminated, so late errors go to
			// RxJavaPlugins instead of the downstream.
			if (errors.addThrowable(e)) {
				if (delayErrors) {
					// In delay mode this error counts as one party finishing; the combined error
					// is emitted only when the last party ends.
					if (decrementAndGet() == 0) {
						e = errors.terminate();
						downstream.onError(e);
					}
				} else {
					dispose();

					// getAndSet(0) lets only the first error through; later completions decrement
					// below zero and never signal.
					if (getAndSet(0) > 0) {
						e = errors.terminate();
						downstream.onError(e);
					}
				}
			} else {
				RxJavaPlugins.onError(e);
			}
		}

		@Override
		public void onComplete() {
			// Terminating errors here delivers any delayed errors instead of completion.
			if (decrementAndGet() == 0) {
				Throwable e = errors.terminate();
				if (e != null) {
					downstream.onError(e);
				} else {
					downstream.onComplete();
				}
			}
		}

		@Override
		public void onSubscribe(Disposable d) {
			if (DisposableHelper.validate(this.upstream, d)) {
				this.upstream = d;
				downstream.onSubscribe(this);
			}
		}

		/**
		 * Removing the finished inner stops the CompositeDisposable from holding sources that have
		 * already ended.
		 */
		void innerError(FlatMapInnerObserver inner, Throwable e) {
			set.remove(inner);
			onError(e);
		}

		void innerComplete(FlatMapInnerObserver inner) {
			set.remove(inner);
			onComplete();
		}

		final class FlatMapInnerObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {

			@Override
			public void dispose() {
				DisposableHelper.dispose(this);
			}

			@Override
			public boolean isDisposed() {
				return DisposableHelper.isDisposed(get());
			}

			@Override
			public void onSubscribe(Disposable d) {
				// With setOnce, a subscription arriving after dispose is disposed immediately.
				DisposableHelper.setOnce(this, d);
			}

			@Override
			public void onError(Throwable e) {
				innerError(this, e);
			}

			@Override
			public void onComplete() {
				innerComplete(this);
			}

		}
	}
}
