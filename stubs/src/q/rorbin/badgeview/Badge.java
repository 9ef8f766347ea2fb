// Stand-in for the badge view library (q.rorbin.badgeview, not served): a number badge bound to a view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View target);

    /**
     * @param gravity a Gravity value, the corner of the target where the badge shows
     */
    Badge setBadgeGravity(int gravity);

    /**
     * @param number shown when above 0; 0 hides the badge
     */
    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
