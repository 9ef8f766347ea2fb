/*
 * Holds the process-wide scheduler instances, created once in the static block. The single, IO,
 * computation and new-thread schedulers are each passed through an ErrorPlugins init hook at
 * creation, and the IO getter also goes through an ErrorPlugins hook on every call, while the
 * trampoline getter returns its instance directly.
 */
package unnamed;

public final class Schedulers {
    static final Scheduler singleScheduler;
    static final Scheduler ioScheduler;
    static final Scheduler computationScheduler;
    static final Scheduler trampolineScheduler;
    static final Scheduler newThreadScheduler;

    static {
        // The holder classes are only loaded when the supplier is called, so each instance is
        // created on first use.
        singleScheduler = ErrorPlugins.initSingleScheduler(() -> SingleHolder.instance);
        ioScheduler = ErrorPlugins.initIoScheduler(new IoSchedulerTask());
        computationScheduler = ErrorPlugins.initComputationScheduler(() -> ComputationHolder.instance);
        trampolineScheduler = SharedScheduler.instance();
        newThreadScheduler = ErrorPlugins.initNewThreadScheduler(new NewThreadSchedulerTask());
    }

    public static Scheduler getIoScheduler() {
        // Called on each request, so the returned scheduler can differ from the stored field.
        return ErrorPlugins.onIoScheduler(ioScheduler);
    }

    public static Scheduler getTrampolineScheduler() {
        return trampolineScheduler;
    }

    static final class ComputationHolder {
        static final Scheduler instance = ComputationScheduler.instance();
    }

    static final class SingleHolder {
        static final Scheduler instance = new SingleScheduler();
    }

    static final class TrampolineHolder {
        static final Scheduler instance = new TrampolineScheduler();
    }

    static final class IoHolder {
        static final Scheduler instance = new NewThreadScheduler();
    }

}
