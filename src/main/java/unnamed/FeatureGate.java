package unnamed;

import android.content.Context;

/**
 * Whether links copied to the clipboard are picked up: the copy-and-share support flag of the
 * stored config (is_new_user_copy_share, on by default).
 */
public class FeatureGate {
    private static FeatureGate instance;
    private final Context context;

    private FeatureGate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FeatureGate getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureGate(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return StorySaverConfig.getInstance(context).isNewUserCopyShare();
    }
}
