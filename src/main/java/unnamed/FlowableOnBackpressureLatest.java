/*
 * Keeps only the newest upstream value and hands it downstream when demand allows, dropping older
 * values that are replaced before they are requested. subscribeActual wraps the downstream in
 * LatestSubscriber, which requests everything from upstream at once and stores each value in a
 * single-slot reference. Values, completion, errors, requests and cancellation all end in drain,
 * which uses the AtomicInteger counter so only one thread emits at a time and calls that arrive
 * during a pass cause another pass.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableOnBackpressureLatest<T> extends Flowable<T, T> {

	public FlowableOnBackpressureLatest(Subscribable<T> source) {
		super(source);
	}

	@Override
	protected void subscribeActual(Subscriber<? super T> s) {
		source.subscribe(new LatestSubscriber<T>(s));
	}

	static final class LatestSubscriber<T> extends AtomicInteger implements Subscriber<T>, DemandSubscription {


		final Subscriber<? super T> downstream;


		final AtomicLong requested;


		final AtomicReference<T> item;

		DemandSubscription upstream;

		volatile boolean done;
		Throwable error;

		volatile boolean cancelled;

		LatestSubscriber(Subscriber<? super T> downstream) {
			this.downstream = downstream;
			this.requested = new AtomicLong();
			this.item = new AtomicReference<T>();
		}

		@Override
		public void onSubscribe(DemandSubscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;
				downstream.onSubscribe(this);
				// Requesting without limit is possible because overflow is absorbed by overwriting
				// the single slot rather than by slowing the source.
				s.request(Long.MAX_VALUE);
			}
		}

		@Override
		public void cancel() {
			if (!cancelled) {
				cancelled = true;

				upstream.cancel();

				// Clears the slot only when no drain is running; otherwise the running drain sees
				// cancelled and clears it in checkTerminated.
				if (getAndIncrement() == 0) {
					item.lazySet(null);
				}
			}
		}

		@Override
		public void onComplete() {
			done = true;
			drain();
		}

		@Override
		public void onError(Throwable e) {
			error = e;
			done = true;
			drain();
		}

		@Override
		public void onNext(T t) {
			item.lazySet(t);
			drain();
		}

		@Override
		public void request(long n) {
			if (SubscriptionHelper.validate(n)) {
				BackpressureHelper.add(requested, n);
				drain();
			}
		}

		// Emits only the most recent item, as far as the downstream has requested.
		void drain() {
			if (getAndIncrement() != 0) {
				return;
			}

			final Subscriber<? super T> a = downstream;
			final AtomicLong r = requested;
			final AtomicReference<T> q = item;

			// Example: if two other calls raise the counter to 3 during a pass, addAndGet(-1)
			// returns 2 and the loop runs again; that pass subtracts 2 and exits at 0.
			int missed = 1;

			for (; ; ) {

				long emitted = 0L;

				while (emitted != r.get()) {
					boolean d = done;

					// getAndSet(null) takes the value out, so each stored value is emitted at most
					// once.
					T v = q.getAndSet(null);

					boolean empty = v == null;

					if (checkTerminated(d, empty, a, q)) {
						return;
					}

					if (empty) {
						break;
					}

					a.onNext(v);

					emitted++;
				}

				// Even with demand used up or zero, termination is still checked, so completion
				// reaches the downstream without waiting for another request.
				if (emitted == r.get()) {
					boolean d = done;
					boolean empty = q.get() == null;
					if (checkTerminated(d, empty, a, q)) {
						return;
					}
				}

				if (emitted != 0) {
					BackpressureHelper.produced(r, emitted);
				}

				missed = addAndGet(-missed);
				if (missed == 0) {
					break;
				}
			}
		}

		boolean checkTerminated(boolean d, boolean empty, Subscriber<?> a, AtomicReference<T> q) {
			if (cancelled) {
				q.lazySet(null);
				return true;
			}

			// An error is sent at once and discards any held value; completion waits until the
			// slot is empty.
			if (d) {
				Throwable e = error;
				if (e != null) {
					q.lazySet(null);
					a.onError(e);
					return true;
				} else if (empty) {
					a.onComplete();
					return true;
				}
			}
			return false;
		}
	}
}
