/*
 * Callback receiving two flags at once: whether cached and whether loading.
 */
package unnamed;

public interface StateChangeListener {
    void onStateChanged(boolean isCached, boolean isLoading);
}
