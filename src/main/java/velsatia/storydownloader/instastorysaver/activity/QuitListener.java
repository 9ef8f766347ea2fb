/*
 * Passes the quit dialog's quit choice to MainActivity.quitApp and keeps no state of its own.
 */
package velsatia.storydownloader.instastorysaver.activity;

import unnamed.QuitAppDialog;

class QuitListener implements QuitAppDialog.Listener {
    final MainActivity activity;
    QuitListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onQuit() {
        activity.quitApp();
    }
}
