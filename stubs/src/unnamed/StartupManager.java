// Stand-in for the maker's start-up service (ad consent and remote settings not fetched): reports at once that start-up is done.
package unnamed;

import android.app.Activity;

public class StartupManager {

    private static StartupManager instance;

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void start(Activity activity, ActivityCallback callback) {
        if (callback != null) {
            callback.onResult(new CallbackResult());
        }
    }
}
