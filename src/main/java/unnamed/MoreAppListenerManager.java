package unnamed;

/**
 * Holds the listener of the open more-apps screen, which an intent cannot carry.
 */
public class MoreAppListenerManager {
    private static MoreAppListenerManager instance;
    private OnMoreAppItemClickListener listener;

    public static synchronized MoreAppListenerManager getInstance() {
        if (instance == null) {
            instance = new MoreAppListenerManager();
        }
        return instance;
    }

    public void setListener(OnMoreAppItemClickListener listener) {
        this.listener = listener;
    }

    public OnMoreAppItemClickListener getListener() {
        return listener;
    }

    public void removeListener() {
        this.listener = null;
    }
}
