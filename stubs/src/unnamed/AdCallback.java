// Stand-in listener type of the ad library (see AdList).
package unnamed;

import android.content.Context;
import android.view.View;

public interface AdCallback {
    void onAdClosed(Context context);

    void onAdError(Context context, AdErrorInfo error);

    void onAdShown(Context context, View adView);
}
