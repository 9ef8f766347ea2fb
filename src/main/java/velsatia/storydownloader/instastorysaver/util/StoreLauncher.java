package velsatia.storydownloader.instastorysaver.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the store, or in the browser when no store app takes the link.
 */
public class StoreLauncher {

    private static StoreLauncher instance;

    private StoreLauncher() {
    }

    public static synchronized StoreLauncher getInstance() {
        if (instance == null) {
            instance = new StoreLauncher();
        }
        return instance;
    }

    public void open(Context context, String packageName) {
        try {
            start(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            try {
                start(context, "https://play.google.com/store/apps/details?id=" + packageName);
            } catch (ActivityNotFoundException e2) {
                // With neither link handled, the failure is only printed and the caller is not
                // told.
                e2.printStackTrace();
            }
        }
    }

    private void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets an application or service context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
