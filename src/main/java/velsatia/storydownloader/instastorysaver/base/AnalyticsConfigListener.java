/*
 * Adapter handed to the analytics library at startup; its a() answer is the inverse of baseadlib's
 * d.a for the application.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.content.Context;

class AnalyticsConfigListener implements com.obrobex.firebase_analytics.a.a_2 {
    final MyApplication application;

    AnalyticsConfigListener(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public boolean a() {
        return !com.obrobex.baseadlib.d.a((Context) this.application);
    }
}
