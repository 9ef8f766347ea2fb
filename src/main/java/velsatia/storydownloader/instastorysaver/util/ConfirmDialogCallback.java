/*
 * Dialog callback: confirming posts a DialogConfirmedEvent on the default EventBus and clears
 * MediaShareUtils.deleteDialogShown, while cancelling does nothing.
 */
package velsatia.storydownloader.instastorysaver.util;

import org.greenrobot.eventbus.EventBus;

import unnamed.DialogConfirmedEvent;

final class ConfirmDialogCallback implements DialogManager.DialogCallback {
    @Override
    public void onConfirm() {
        EventBus.getDefault().post(new DialogConfirmedEvent());
        MediaShareUtils.deleteDialogShown = false;
    }

    @Override
    public void onCancel() {
    }
}
