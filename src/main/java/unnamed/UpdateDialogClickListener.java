/*
 * On a click in the update dialog, starts UpdateHelper's update with the stored url, logs an
 * analytics event and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.UpdateHelper;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final UpdateDialogOwner owner;
    final Context context;
    final String url;

    UpdateDialogClickListener(UpdateDialogOwner callback, Context context, String url) {
        this.owner = callback;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateHelper.getInstance().update(context, url);
        AnalyticsLogger.logEvent(context, "update dialog", "点击 update");
        dialog.dismiss();
    }
}
