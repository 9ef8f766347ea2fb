// Stand-in for the quit-dialog ad (ad service not rebuilt): no ad ever loads, so the app quits without the dialog.
package unnamed;

import android.app.Activity;

public class QuitAdManager {

    private static QuitAdManager instance;

    public static synchronized QuitAdManager getInstance() {
        if (instance == null) {
            instance = new QuitAdManager();
        }
        return instance;
    }

    public void load(Activity activity) {
    }

    public boolean isReady() {
        return false;
    }
}
