// Stand-in for the ad service's on/off switch (ad service not rebuilt): ads count as switched on, as with no remote setting.
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;

public class AdSwitchManager {

    private static AdSwitchManager instance;

    public static synchronized AdSwitchManager getInstance() {
        if (instance == null) {
            instance = new AdSwitchManager();
        }
        return instance;
    }

    public boolean isAdEnabled(Context context) {
        return true;
    }
}
