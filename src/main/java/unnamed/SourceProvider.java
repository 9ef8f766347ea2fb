package unnamed;

import io.reactivex.Observable;

public interface SourceProvider<T> {
	/**
	 * Each call returns a Observable of T.
	 */
	Observable<T> get();
}
