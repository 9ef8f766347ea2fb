/*
 * Contract for asking a source for n more items, or for cancelling it.
 */
package unnamed;

public interface DemandSubscription {
    void request(long n);

    void cancel();
}
