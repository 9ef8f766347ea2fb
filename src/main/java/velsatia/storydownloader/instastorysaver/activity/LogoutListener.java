/*
 * Dialog callback for the logout confirmation. Confirming records an analytics event and
 * broadcasts a LogoutEvent on the default EventBus, and cancelling does nothing.
 */
package velsatia.storydownloader.instastorysaver.activity;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.DialogManager;

import unnamed.LogoutEvent;

// On confirmation, logs the action and posts a logout event.
class LogoutListener implements DialogManager.DialogCallback {
    final MainActivity activity;

    LogoutListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AnalyticsLogger.logNamedEvent(this.activity.activity, "clickToJump", "main_tool_logout");
        // This class clears no state itself; any logout work happens in whatever subscribes to
        // LogoutEvent.
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    public void onCancel() {
    }
}
