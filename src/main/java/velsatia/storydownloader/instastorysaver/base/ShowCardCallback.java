/*
 * Callback for the confirm dialog from BaseActivity.showStoryEditorCard. Confirming logs an
 * "instory_show" click event and hands StoreLauncher the same package id whose absence allowed the
 * card to show. Cancelling does nothing.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.util.Log;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DialogManager;
import velsatia.storydownloader.instastorysaver.util.StoreLauncher;

class ShowCardCallback implements DialogManager.DialogCallback {
    final BaseActivity activity;

    ShowCardCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onConfirm() {
        AnalyticsLogger.logNamedEvent(this.activity, "instory_show", "click");
        Log.d("instory_show", "click");
        StoreLauncher.getInstance().open(this.activity.mContext, "instagramstory.instastory.storymaker");
    }

    @Override
    public void onCancel() {
    }
}
