/*
 * A click handler that closes the DialogManager's tracked dialog when it is showing, then logs an
 * analytics event whether or not it closed anything.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.content.Context;
import android.view.View;

class DismissAndLogClickListener implements View.OnClickListener {
    final DialogManager manager;
    final Context context;

    DismissAndLogClickListener(DialogManager dialogManager, Context context) {
        manager = dialogManager;
        this.context = context;
    }

    public void onClick(View v) {
        if (manager.dialog != null && manager.dialog.isShowing()) {
            manager.dialog.dismiss();
        }
        // Uses the same event name the dialog logs when it opens, with a different value.
        AnalyticsLogger.logNamedEvent(context, "安全弹窗", "用户点击按钮");
    }
}
