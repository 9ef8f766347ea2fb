/*
 * Supplies the FAQ library's callbacks. Feedback goes to FeedbackSender, context wrapping applies
 * the saved language, and events are forwarded unchanged to the analytics library call.
 */
package velsatia.storydownloader.instastorysaver.util;

import android.app.Activity;
import android.content.Context;

import unnamed.FaqConfig;
import unnamed.PrefsHelper;

final class FaqCallbacks implements FaqConfig.Callback {
    @Override
    public void sendFeedback(Activity activity) {
        FeedbackSender.sendFeedback(activity);
    }

    @Override
    public Context wrapContext(Context context) {
        try {
            // Applies the saved language_index, or -1 when none is stored, and returns the same
            // context object. Failures are printed, and the context is still returned.
            LanguageUtil.setLanguage(context, ((Integer) PrefsHelper.getInstance().getConfig(context, "language_index", Integer.valueOf(-1))).intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    @Override
    public void logEvent(Context context, String str, String str2) {
        com.obrobex.firebase_analytics.b.a(context, str, str2);
    }
}
