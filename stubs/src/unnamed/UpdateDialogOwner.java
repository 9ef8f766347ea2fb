// Stand-in for the store's update announcement (service not rebuilt): no newer version is announced, so no update dialog shows.
package unnamed;

import android.app.Activity;

public class UpdateDialogOwner {

    public void checkUpdate(Activity activity) {
    }
}
