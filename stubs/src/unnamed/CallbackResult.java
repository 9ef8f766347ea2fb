// Stand-in result of the maker's start-up service (see StartupManager): start-up is done.
package unnamed;

public class CallbackResult {
}
