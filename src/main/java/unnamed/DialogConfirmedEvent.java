package unnamed;

/**
 * Posted when the user confirms the cookie-expired notice (MediaShareUtils.showConfirmDialog).
 */
public class DialogConfirmedEvent {
}
