package unnamed;

/**
 * Holds the player manager class the video views are to use, chosen once at start-up.
 */
public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
