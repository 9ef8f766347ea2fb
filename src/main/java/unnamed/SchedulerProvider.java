package unnamed;

import java.util.concurrent.Callable;

/**
 * Supplies the shared IO scheduler instance held by Schedulers.IoHolder on each call.
 */
final class SchedulerProvider implements Callable<Scheduler> {

    @Override
    public Scheduler call() throws Exception {
        return Schedulers.IoHolder.instance;
    }
}
