/*
 * Turns the back key on a dialog into dismiss-then-quit: the dialog is dismissed before
 * MainActivity.quitApp runs, and returning true consumes the key. Other keys return false and keep
 * their default handling.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键关闭提示框并退出App
 */
class QuitAppKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    QuitAppKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.quitApp();
            return true;
        }
        return false;
    }
}
