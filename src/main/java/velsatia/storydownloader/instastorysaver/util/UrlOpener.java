package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a web address (a page or a store listing) in the app that handles it.
 */
public class UrlOpener {

    private static UrlOpener instance;

    public static synchronized UrlOpener getInstance() {
        if (instance == null) {
            instance = new UrlOpener();
        }
        return instance;
    }

    /**
     * A context that is not an activity starts the page in a new task.
     */
    public void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can open this address.
        }
    }
}
