package unnamed;

/**
 * Posted before the app restarts through EmptyActivity (after a login, an account switch, ...):
 * screens that must not stay behind close on it.
 */
public class FinishActivitiesEvent {
}
