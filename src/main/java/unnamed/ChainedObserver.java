/*
 * Watches a second source: its subscription is kept in slot 1 of the shared IndexedDisposables,
 * and an error disposes all held disposables and forwards the error downstream.
 */
package unnamed;

// Opens the parent's gate once the other source emits or completes
class ChainedObserver implements Observer {
	final GatedObservable parent;
	final IndexedDisposables helper;
	final GatedObservable.GateObserver state;
	final SerializedObserver downstream;
	Disposable upstream;

	ChainedObserver(GatedObservable parent, IndexedDisposables helper, GatedObservable.GateObserver state, SerializedObserver downstream) {
		this.parent = parent;
		this.helper = helper;
		this.state = state;
		this.downstream = downstream;
	}

	public void onSubscribe(Disposable disposable) {
		if (DisposableHelper.validate(this.upstream, disposable)) {
			this.upstream = disposable;
			helper.set(1, disposable);
		}

	}

	public void onNext(Object value) {
		// After the first item the source is no longer needed, so it is cancelled.
		upstream.dispose();
		state.gateOpen = true;
	}

	public void onError(Throwable error) {
		helper.dispose();
		downstream.onError(error);
	}

	public void onComplete() {
		state.gateOpen = true;
	}
}
