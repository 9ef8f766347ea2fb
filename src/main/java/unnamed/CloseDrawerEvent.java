package unnamed;

/**
 * Asks the main screen to close its drawer when it is open.
 */
public class CloseDrawerEvent {
}
