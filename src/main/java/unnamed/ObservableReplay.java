/*
 * Replays an upstream source to any number of observers. connect installs a ReplayObserver that
 * subscribes once to the source, records every signal in a Buffer and pushes it to each registered
 * ReplaySubscription. Buffers come from a BufferFactory and either keep everything in an ArrayList
 * or keep a linked list of Nodes whose head is trimmed by count, age or both. The shared
 * AtomicReference current links connect with the ReplaySource that handles subscriptions, and a
 * terminated ReplayObserver is replaced on the next connect. Each ReplaySubscription doubles as a
 * drain counter, so only one thread replays to a given observer at a time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableReplay<T> extends Observable<T> implements ConnectableObservable<T> {

    /**
     * Raw-typed shared factory used by create, and by createSized when the size is
     * Integer.MAX_VALUE.
     */
    static final BufferFactory defaultFactory = new UnboundedBufferFactory();

    /**
     * Where subscribers are sent: the ReplaySource built in createWithFactory, which shares
     * current and bufferFactory.
     */
    final ObservableSource<T> onSubscribeSource;
    /**
     * Upstream, subscribed by connect only when that call flips connected from false to true.
     */
    final ObservableSource<T> source;
    /**
     * The active ReplayObserver, or null before the first connect; swapped only by compareAndSet
     * in connect.
     */
    final AtomicReference<ReplayObserver<T>> current;
    final BufferFactory<T> bufferFactory;

    private ObservableReplay(ObservableSource<T> onSubscribeSource, ObservableSource<T> source,
                             AtomicReference<ReplayObserver<T>> current, BufferFactory<T> bufferFactory) {
        this.onSubscribeSource = onSubscribeSource;
        this.source = source;
        this.current = current;
        this.bufferFactory = bufferFactory;
    }

    public static <U, R> BaseSingle<R> multicastSelector(
            final Callable<? extends Observable<U>> connectableFactory,
            final Function<? super BaseSingle<U>, ? extends ObservableSource<R>> selector
    ) {
        // Defers to MulticastReplayObservable with the factory and selector, passed through the
        // ErrorPlugins.onAssemblySingle hook.
        return ErrorPlugins.onAssemblySingle(new MulticastReplayObservable(connectableFactory, selector));
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        onSubscribeSource.subscribe(observer);
    }

    public static <T> Observable<T> replayObserveOn(Observable<T> connectable, Scheduler scheduler) {
        BaseSingle<T> observed = connectable.observeOn(scheduler);
        // Pairs the original connectable with its observeOn result inside ObserveOnReplay.
        return ErrorPlugins.onAssembly(new ObserveOnReplay(connectable, observed));
    }

    public static <T> Observable<T> create(ObservableSource<? extends T> source) {
        return createWithFactory(source, defaultFactory);
    }

    public static <T> Observable<T> createSized(ObservableSource<T> source, int size) {
        // Integer.MAX_VALUE means no limit, so the unbounded default factory is used instead of a
        // SizedBufferSupplier.
        return size == Integer.MAX_VALUE ? create(source) : createWithFactory(source, new SizedBufferSupplier(size));
    }

    public static <T> Observable<T> createTimed(ObservableSource<T> source, long maxAge, TimeUnit unit, Scheduler scheduler) {
        // 0x7fffffff is Integer.MAX_VALUE, passed as the size bound.
        return createTimedBounded(source, maxAge, unit, scheduler, 0x7fffffff);
    }

    public static <T> Observable<T> createTimedBounded(ObservableSource<T> source,
                                                       final long maxAge, final TimeUnit unit, final Scheduler scheduler, final int maxSize) {
        return createWithFactory(source, new TimedBufferSupplier(maxSize, maxAge, unit, scheduler));
    }

    static <T> Observable<T> createWithFactory(ObservableSource<T> source, final BufferFactory<T> bufferFactory) {
        // A fresh reference per replay, so ReplaySource and connect see the same ReplayObserver.
        final AtomicReference<ReplayObserver<T>> current = new AtomicReference<>();
        ReplaySource onSubscribe = new ReplaySource(current, bufferFactory);

        return ErrorPlugins.onAssembly(new ObservableReplay<>(onSubscribe, source, current, bufferFactory));
    }

    @Override
    public void connect(Consumer<? super Disposable> connection) {
        ReplayObserver<T> ro;

        // Retry loop: install a new ReplayObserver when none exists or the last one terminated; a
        // lost compareAndSet means another thread installed one, so the reference is reread.
        for (; ; ) {
            ro = current.get();
            if (ro == null || ro.isTerminated()) {
                Buffer<T> buffer = bufferFactory.call();

                ReplayObserver<T> ur = new ReplayObserver<>(buffer);
                if (!current.compareAndSet(ro, ur)) {
                    continue;
                }
                ro = ur;
            }
            break;
        }

        // Only the caller that flips connected from false to true subscribes upstream; the plain
        // get skips the CAS once connected. Other callers still receive the existing
        // ReplayObserver as their Disposable.
        boolean doConnect = !ro.connected.get() && ro.connected.compareAndSet(false, true);
        try {
            // The Disposable is handed out before the upstream subscription, so the caller holds
            // it before any upstream signal can arrive.
            connection.accept(ro);
        } catch (Throwable ex) {
            // Undo the connected flag so a later connect can retry, then rethrow through
            // ErrorReporter and ThrowableWrapper.
            if (doConnect) {
                ro.connected.compareAndSet(true, false);
            }
            ErrorReporter.throwIfFatal(ex);
            throw ThrowableWrapper.wrapOrThrow(ex);
        }

        if (doConnect) {
            // 注释：ReplayObserver订阅Source获得数据。
            source.subscribe(ro);
        }
    }

    /**
     * Linked buffer that stamps each entry with scheduler.now(unit) and drops head entries older
     * than maxAge, plus any entries beyond maxSize.
     */
    static final class TimedSizeBuffer<T> extends AbstractBuffer<T> {

        final Scheduler scheduler;
        final int maxSize;
        final long maxAge;
        final TimeUnit unit;

        TimedSizeBuffer(int maxSize, long maxAge, TimeUnit unit, Scheduler scheduler) {
            this.scheduler = scheduler;
            this.maxSize = maxSize;
            this.maxAge = maxAge;
            this.unit = unit;
        }

        @Override
        Object wrap(Object o) {
            // Values are stored as Timed wrappers, so replay must unwrap them before delivering.
            return new Timed<>(o, scheduler.now(unit), unit);
        }

        @Override
        Object unwrap(Object o) {
            return ((Timed<Object>) o).getValue();
        }

        @Override
        void trimTime() {
            // Example: now 100 and maxAge 10 give a limit of 90; with entries stamped 80, 85 and
            // 95, the first two go and the 85 node becomes the head.
            long timeLimit = scheduler.now(unit) - maxAge;
            Node h = get();
            Node next = h.get();
            int e = 0;
            for (; ; ) {
                Node v = next;
                if (v == null) {
                    break;
                }
                // At least one entry stays: the terminal notification that was just appended.
                if (size <= 1) {
                    break;
                }
                Timed<Object> o = (Timed<Object>) v.value;

                if (o.getTime() > timeLimit) {
                    break;
                }
                e++;
                size--;
                h = v;
                next = v.get();
            }
            if (e != 0) {
                // The last removed node becomes the new head sentinel, and its value is not
                // replayed again.
                setHead(h);
            }
        }

        @Override
        void trimSize() {
            // Count first: while size exceeds maxSize the oldest entry is dropped regardless of
            // age (maxSize 2 with size 3 drops one), then stale entries go too. Unlike trimTime,
            // no entry is kept back, so the list can become empty.
            long timeLimit = scheduler.now(unit) - maxAge;
            Node h = get();
            Node next = h.get();
            int e = 0;
            for (; ; ) {
                Node v = next;
                if (v == null) {
                    break;
                }
                int oldSize = size;

                if (oldSize > maxSize) {
                    e++;
                    size--;
                    h = v;
                    next = v.get();
                } else {
                    Timed<Object> o = (Timed<Object>) v.value;

                    if (o.getTime() <= timeLimit) {
                        e++;
                        size--;
                        h = v;
                        next = v.get();
                    } else {
                        break;
                    }
                }
            }
            if (e != 0) {
                setHead(h);
            }
        }
    }


    /**
     * Keeps at most maxSize values. Each append adds one node, so dropping one head per append is
     * enough: with maxSize 3, a fourth value makes size 4 and removeHead brings it back to 3.
     * Terminal entries use the empty trimTime, so a terminal can leave size at maxSize + 1.
     */
    static final class SizeBoundedBuffer<T> extends AbstractBuffer<T> {

        final int maxSize;

        SizeBoundedBuffer(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        void trimSize() {
            if (size > maxSize) {
                removeHead();
            }
        }
    }

    /**
     * Singly linked list whose AtomicReference value is a head sentinel: replay starts there and
     * emits only the nodes after it. At first, head and tail are the same empty Node. tail and
     * size are plain fields, touched only inside the *2 signal methods, which the Observer
     * contract calls one at a time.
     */
    abstract static class AbstractBuffer<T> extends AtomicReference<Node> implements Buffer<T> {

        Node tail;

        int size;

        AbstractBuffer() {
            set(tail = new Node(null));
        }

        final void appendNode(Node n) {
            // Link first, then advance tail: readers walking from the head reach the new node
            // through this atomic set, and its value is final.
            tail.set(n);
            tail = n;
            size++;
        }

        /**
         * Precondition: size is at least 1; otherwise the head would become null.
         */
        final void removeHead() {
            Node h = get();
            Node v = h.get();

            size--;

            setHead(v);
        }

        /**
         * @param o the value to wrap
         * @return the wrapped value
         */
        Object wrap(Object o) {
            return o;
        }

        /**
         * @param o the value potentially wrapped to unwrap
         * @return the unwrapped value
         */
        Object unwrap(Object o) {
            return o;
        }

        /**
         * Called after a value is appended, potentially removing old heads due to size
         * or time constraints.
         */
        abstract void trimSize();

        /**
         * Called after a terminal event is appended.
         */
        void trimTime() {
            // empty default
        }

        final void setHead(Node n) {
            set(n);
        }

        @Override
        public final void onNext2(T value) {
            Notifications.next(value);
            Object v = wrap(value);
            appendNode(new Node(v));
            trimSize();
        }

        @Override
        public final void onError2(Throwable ex) {
            Object o = wrap(Notifications.error(ex));
            appendNode(new Node(o));
            trimTime();
        }

        @Override
        public final void onComplete2() {
            Object o = wrap(Notifications.complete());
            appendNode(new Node(o));
            trimTime();
        }

        @Override
        public final void replay(ReplaySubscription<T> rs) {
            // Drain guard: only the call that raises the counter from 0 runs the loop; other calls
            // just bump it, and the running loop picks up their work.
            if (rs.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;

            Observer<? super T> a = rs.observer;

            for (; ; ) {
                // 注释：如果总之没有看过数据，那么就是看到头部
                Node idx = (Node) rs.getIndex();
                if (idx == null) {
                    // New subscribers start at the current head, so they receive only entries that
                    // have not been trimmed.
                    idx = get();
                    rs.index = idx;
                }

                for (; ; ) {
                    if (rs.isCancelled()) {
                        return;
                    }

                    Node next = idx.get();
                    if (next == null) {
                        break;
                    }

                    Object v = next.value;

                    // accept returns true on a terminal notification; the index is cleared and
                    // draining stops for good.
                    if (Notifications.accept(unwrap(v), a)) {
                        rs.index = null;
                        return;
                    }

                    idx = next;
                }

                rs.index = idx;

                // Subtract the passes handled; a nonzero result means more calls came in
                // meanwhile, so loop again.
                missed = rs.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }

    /**
     * List node whose AtomicReference holds the next node; value is final and null only in the
     * initial sentinel.
     */
    static final class Node extends AtomicReference<Node> {
        final Object value;

        Node(Object value) {
            this.value = value;
        }
    }

    /**
     * Keeps every signal in order in an ArrayList, storing values raw and terminals as
     * Notifications objects. size is volatile and raised after add, so a replaying thread that
     * reads it only indexes filled slots.
     */
    static final class UnboundedBuffer<T> extends ArrayList<Object> implements Buffer<T> {


        volatile int size;

        UnboundedBuffer(int capacityHint) {
            super(capacityHint);
        }

        @Override
        public void onNext2(T value) {
            Notifications.next(value);
            add(value);
            size++;
        }

        @Override
        public void onError2(Throwable ex) {
            add(Notifications.error(ex));
            size++;
        }

        @Override
        public void onComplete2() {
            add(Notifications.complete());
            size++;
        }

        @Override
        public void replay(ReplaySubscription<T> rs) {
            if (rs.getAndIncrement() != 0) {
                return;
            }

            Observer<? super T> a = rs.observer;

            int missed = 1;

            for (; ; ) {

                if (rs.isCancelled()) {
                    return;
                }

                int s = size;

                Integer lastEmittedLink = (Integer) rs.getIndex();
                // The index is the count of entries already delivered; a new subscriber starts
                // from 0 and gets the full history.
                int index = lastEmittedLink != null ? lastEmittedLink : 0;

                while (index < s) {
                    Object o = get(index);

                    if (Notifications.accept(o, a)) {
                        return;
                    }

                    if (rs.isCancelled()) {
                        return;
                    }

                    index++;
                }

                // Saved so the next drain pass resumes here.
                rs.index = index;

                missed = rs.addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }

    /**
     * Storage strategy: the *2 methods record upstream signals, and replay pushes whatever a
     * subscriber has not yet seen.
     */
    interface Buffer<T> {

        void onNext2(T t);

        void onError2(Throwable t);

        void onComplete2();

        void replay(ReplaySubscription<T> output);
    }

    /**
     * Per-observer state: the AtomicInteger value is the drain counter used by replay, and index
     * marks the position reached, a Node or an Integer depending on the buffer.
     */
    static final class ReplaySubscription<T> extends AtomicInteger implements Disposable {

        Object index;

        volatile boolean cancelled;

        final ReplayObserver<T> parent;
        final Observer<? super T> observer;

        ReplaySubscription(ReplayObserver<T> parent, Observer<? super T> observer) {
            this.parent = parent;
            this.observer = observer;
        }

        <U> U getIndex() {
            return (U) index;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void dispose() {
            // The cancelled flag makes repeat calls skip the removal; replay checks it to stop
            // delivery.
            if (!cancelled) {
                cancelled = true;
                parent.remove(this);
            }
        }
    }

    /**
     * Upstream observer shared by all subscribers of one connection; it also serves as the
     * connection's Disposable.
     */
    static final class ReplayObserver<T> implements Observer<T>, Disposable {

        final Buffer<T> buffer;

        /**
         * Copy-on-write array of subscribers, replaced whole by compareAndSet, so iteration never
         * sees a partial update.
         */
        final AtomicReference<ReplaySubscription[]> subscribers;

        /**
         * EMPTY and TERMINATED are both empty but distinct, and they are told apart by identity.
         */
        static final ReplaySubscription[] EMPTY = new ReplaySubscription[0];

        static final ReplaySubscription[] TERMINATED = new ReplaySubscription[0];

        final AtomicBoolean connected;

        boolean done;

        volatile Disposable upstream;

        ReplayObserver(Buffer<T> buffer) {
            this.buffer = buffer;
            this.subscribers = new AtomicReference<>(EMPTY);
            this.connected = new AtomicBoolean();
        }

        public boolean isTerminated() {
            return subscribers.get() == TERMINATED;
        }

        /**
         * Returns false once terminated, so late subscribers are not added to a finished
         * connection.
         */
        boolean add2(ReplaySubscription<T> inner) {
            for (; ; ) {
                ReplaySubscription[] a = subscribers.get();
                if (a == TERMINATED) {
                    return false;
                }
                int n = a.length;

                ReplaySubscription[] b = new ReplaySubscription[n + 1];
                System.arraycopy(a, 0, b, 0, n);
                b[n] = inner;

                if (subscribers.compareAndSet(a, b)) {
                    return true;
                }
            }
        }

        @SuppressWarnings("unchecked")
        void remove(ReplaySubscription<T> inner) {
            for (; ; ) {
                ReplaySubscription[] a = subscribers.get();
                int n = a.length;
                // Covers both EMPTY and TERMINATED, so removal after termination does nothing.
                if (n == 0) {
                    return;
                }
                int j = -1;

                for (int i = 0; i < n; i++) {
                    // ReplaySubscription inherits equals from Object through AtomicInteger, so
                    // this matches by identity.
                    if (a[i].equals(inner)) {
                        j = i;
                        break;
                    }
                }

                if (j < 0) {
                    return;
                }
                ReplaySubscription[] b;
                if (n == 1) {
                    b = EMPTY;
                } else {
                    b = new ReplaySubscription[n - 1];
                    System.arraycopy(a, 0, b, 0, j);
                    System.arraycopy(a, j + 1, b, j, n - j - 1);
                }
                if (subscribers.compareAndSet(a, b)) {
                    return;
                }
            }
        }

        void replayAll() {
            for (ReplaySubscription rs : subscribers.get()) {
                // 注释：replay是按照ReplaySubscription来进行的
                buffer.replay(rs);
            }
        }

        @SuppressWarnings("unchecked")
        void replayFinal() {
            // Swapping in TERMINATED first stops further adds; the subscribers taken out then
            // drain up to and including the terminal entry.
            ReplaySubscription[] a = subscribers.getAndSet(TERMINATED);

            for (ReplaySubscription rs : a) {
                buffer.replay(rs);
            }
        }

        @Override
        public void dispose() {
            // If upstream is still null, onSubscribe disposes it on arrival because the subscriber
            // array is already TERMINATED.
            subscribers.set(TERMINATED);
            Disposable d = upstream;
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                buffer.onComplete2();
                replayFinal();
            }
        }

        /**
         * A second error is not buffered but sent to ErrorPlugins.onError, whereas a second
         * completion is dropped silently.
         */
        @Override
        public void onError(Throwable e) {
            if (!done) {
                done = true;
                buffer.onError2(e);
                replayFinal();
            } else {
                ErrorPlugins.onError(e);
            }
        }

        @Override
        public void onNext(T t) {
            // done is a plain field because upstream signals arrive one at a time.
            if (!done) {
                buffer.onNext2(t);
                replayAll();
            }
        }

        @Override
        public void onSubscribe(Disposable s) {
            // Accepted only when DisposableHelper.validate allows it; then replayAll lets
            // subscribers added before upstream arrived catch up.
            if (DisposableHelper.validate(upstream, s)) {
                upstream = s;
                if (isTerminated()) {
                    s.dispose();
                }
                replayAll();
            }
        }

    }

    interface BufferFactory<T> {
        Buffer<T> call();
    }
}
