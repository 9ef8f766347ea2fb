/*
 * Replay buffer factory: each call creates a new TimedSizeBuffer from the stored size, timespan,
 * unit and scheduler, so no two callers share a buffer.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

final class TimedBufferSupplier implements ObservableReplay.BufferFactory {
	final int size;

	final long timespan;

	final TimeUnit unit;

	final Scheduler scheduler;

	TimedBufferSupplier(int size, long timespan, TimeUnit unit, Scheduler scheduler) {
		this.size = size;
		this.timespan = timespan;
		this.unit = unit;
		this.scheduler = scheduler;
	}

	@Override
	public ObservableReplay.Buffer call() {
		return new ObservableReplay.TimedSizeBuffer<>(size, timespan, unit, scheduler);
	}
}
