package unnamed;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.LoadingDialog;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

/**
 * Ends a link parse whose account is private and not followed: logs the link under the event
 * name, closes the loading dialog and tells the user.
 */
public class FollowRequiredNotifier {

    public static void report(Context context, String event, String link) {
        AnalyticsLogger.logNamedEvent(context, event, link);
        LoadingDialog.dismissSafely();
        ToastUtil.showErrorToast(context, context.getString(R.string.follow_required));
    }
}
