package unnamed;

public interface SourceProvider<T> {
	/**
	 * Each call returns a BaseSingle of T.
	 */
	BaseSingle<T> get();
}
