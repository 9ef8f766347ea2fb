package unnamed;

/**
 * Posted when the user confirms logging out of the current account.
 */
public class LogoutEvent {
}
