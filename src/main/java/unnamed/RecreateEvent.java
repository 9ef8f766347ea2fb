package unnamed;

/**
 * Asks the main screen to recreate itself.
 */
public class RecreateEvent {
}
