// Stand-in for the rewarded ad loader (ad service not rebuilt): no rewarded ad ever loads.
package unnamed;

import android.app.Activity;

public class RewardAdLoader {

    private static RewardAdLoader instance;

    public static synchronized RewardAdLoader getInstance() {
        if (instance == null) {
            instance = new RewardAdLoader();
        }
        return instance;
    }

    public void release(Activity activity) {
    }
}
