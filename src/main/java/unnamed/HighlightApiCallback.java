/*
 * Handles the HTTP reply for a highlight lookup and reports the outcome through EventBus status
 * events, the loading dialog and analytics. A network failure posts StatusEvent 2, an HTTP 500
 * posts 4, and a non-empty body goes to owner.parseHighlight. An empty body, an exception while
 * parsing, or any other reply goes to reportFailure, which posts 3. Every analytics event string
 * carries the owner's mode, and each failure or 500 path logs a second copy with the highlight id
 * appended.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.LoadingDialog;

class HighlightApiCallback implements Callback<String> {
    final SharedLinkParser owner;

    final Context context;

    final String highlightId;

    HighlightApiCallback(SharedLinkParser owner, Context context, String highlightId) {
        this.owner = owner;
        this.context = context;
        this.highlightId = highlightId;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        EventBus.getDefault().post(new StatusEvent(2));
        LoadingDialog.dismissSafely();
        AnalyticsLogger.logNamedEvent(context, "解析请求",
                "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_error");
        AnalyticsLogger.logNamedEvent(context, "解析请求",
                "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_error_" + highlightId);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        DebugLog.print("0910>>>>>>>>>>>>>>>>code=" + response.code());
        // Code 500 is reported with the '_delete' events and StatusEvent 4, separately from other
        // failures.
        if (response != null && response.code() == 500) {
            LoadingDialog.dismissSafely();
            EventBus.getDefault().post(new StatusEvent(4));
            AnalyticsLogger.logNamedEvent(context, "解析请求",
                    "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_delete");
            AnalyticsLogger.logNamedEvent(context, "解析请求",
                    "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_delete_" + highlightId);

        } else if (response != null && !TextUtils.isEmpty(response.body())) {
            DebugLog.print("0910>>>>>>>>>>>>>>>>code=" + response.code());
            try {
                // When parseHighlight returns false, the dialog is closed and the failure is
                // logged, but no StatusEvent is posted; when it returns true, only a success event
                // is logged and the dialog is not closed here.
                if (!owner.parseHighlight(context, highlightId, response.body())) {
                    LoadingDialog.dismissSafely();
                    AnalyticsLogger.logNamedEvent(context, "解析请求",
                            "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_fail");
                    AnalyticsLogger.logNamedEvent(context, "解析请求",
                            "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_fail_" + highlightId);
                } else {

                    AnalyticsLogger.logNamedEvent(context, "解析请求",
                            "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_success_");
                }
            } catch (Exception e) {
                // Any exception from parsing, including one caused by a malformed body, takes the
                // same path as an empty body.
                DebugLog.print("0910>>>>>>>>>>>>>>>>parse error=" + e);
                reportFailure();
            }
        } else {
            reportFailure();
        }
    }

    /** Closes the loading dialog, posts StatusEvent 3 and logs the failure. */
    private void reportFailure() {
        LoadingDialog.dismissSafely();
        EventBus.getDefault().post(new StatusEvent(3));
        AnalyticsLogger.logNamedEvent(context, "解析请求",
                "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_fail");
        AnalyticsLogger.logNamedEvent(context, "解析请求",
                "TYPE_HIGH_LIGHT_api_step1_" + owner.mode + "_fail_" + highlightId);
    }
}
