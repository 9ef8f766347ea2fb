// Stand-in callback type of the maker's start-up service (see StartupManager).
package unnamed;

public interface ActivityCallback {
    void onResult(CallbackResult result);
}
