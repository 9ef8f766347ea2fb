/*
 * Handles the logout confirmation dialog from the settings screen. Confirming posts a LogoutEvent
 * on the default EventBus for subscribers elsewhere, then closes the settings activity. Cancelling
 * leaves everything as it is.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import velsatia.storydownloader.instastorysaver.util.DialogManager;

import unnamed.LogoutEvent;

class LogoutCallback implements DialogManager.DialogCallback {

    final NavSettingActivity activity;

    LogoutCallback(NavSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
        activity.finish();
    }

    @Override
    public void onCancel() {

    }

}
