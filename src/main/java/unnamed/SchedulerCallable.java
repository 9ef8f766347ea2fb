/*
 * Supplies SchedulerHolders.TrampolineHolder.INSTANCE, the same Scheduler object, on each call.
 */
package unnamed;

import java.util.concurrent.Callable;

final class SchedulerCallable implements Callable<Scheduler> {
	@Override
	public Scheduler call() throws Exception {
		return SchedulerHolders.TrampolineHolder.INSTANCE;
	}
}
