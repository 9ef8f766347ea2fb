package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

/**
 * Opens a promoted app: the app itself when installed, else its store page, in the store app
 * (isToWhere 1) or the browser, with the promo source as the install referrer.
 */
public class MoreAppLauncher {

    public static void open(Context context, String pkg, int isToWhere, String promoSource) {
        if (MediaShareUtils.isAppInstalled(context, pkg)) {
            MediaShareUtils.launchApp(context, pkg);
            return;
        }
        String details = "details?id=" + pkg + "&referrer=utm_source%3D" + promoSource;
        String url = isToWhere == 1 ? "market://" + details : "https://play.google.com/store/apps/" + details;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
