// Stand-in for the ad library's card ad loader (ad service not rebuilt): no ad ever loads, so the history list shows no ad card.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class AdLoader {

    /** Would load the first ad of the list that fills and tell the list's callback; none loads here. */
    public AdLoader(Activity activity, AdList adList) {
    }

    public void destroy(Context context) {
    }
}
