/*
 * Observer that copies each signal into a Dispatcher.Entry: values via lazySet, errors via
 * setError, the subscription via setDisposable; completion is ignored.
 */
package unnamed;

class ForwardingObserver implements Observer {
	final Dispatcher parent;

	final Dispatcher.Entry observer;

	ForwardingObserver(Dispatcher parent, Dispatcher.Entry observer) {
		this.parent = parent;
		this.observer = observer;
	}


	@Override
	public void onComplete() {
	}

	@Override
	public void onError(Throwable e) {
		observer.setError(e);
	}

	@Override
	public void onNext(Object value) {
		observer.lazySet(value);
	}

	@Override
	public void onSubscribe(Disposable d) {
		observer.setDisposable(d);
	}
}
