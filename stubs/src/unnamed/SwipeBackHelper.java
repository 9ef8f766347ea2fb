// Stand-in for the swipe-back library (not served): the screen is not closed by a swipe, only by the back key.
package unnamed;

import android.app.Activity;

public class SwipeBackHelper {

    public static SwipeBackHelper with(Activity activity) {
        return new SwipeBackHelper();
    }

    public SwipeBackHelper setMode(int mode) {
        return this;
    }

    public void attach(Activity activity) {
    }
}
