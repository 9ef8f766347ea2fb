/*
 * Defers building a replayed Observable: each call applies replay with a size bound and time
 * window on the given scheduler, returning a fresh connectable per call.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

final class ReplayCallable implements Callable {
	final Observable source;
	final int bufferSize;
	final long time;
	final TimeUnit unit;
	final Scheduler scheduler;

	ReplayCallable(Observable source, int bufferSize, long time, TimeUnit unit, Scheduler scheduler) {
		this.source = source;
		this.bufferSize = bufferSize;
		this.time = time;
		this.unit = unit;
		this.scheduler = scheduler;
	}

	public Observable call() {
		return source.replay(bufferSize, time, unit, scheduler);
	}
}
