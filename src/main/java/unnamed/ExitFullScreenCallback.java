/*
 * Reacts to the full-screen dialog closing. With debug mode and the ad flag both on, it shows a
 * toast. It then notifies the optional DialogHelper listener. On a cancel it stores the current
 * time as the last full ad show time and saves the config.
 */
package unnamed;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.util.ToastUtil;

class ExitFullScreenCallback implements FullScreenDialog.Callback {
    final DialogHelper owner;
    final Context context;
    final DialogHelper.DialogListener callback;

    ExitFullScreenCallback(DialogHelper owner, Context context, DialogHelper.DialogListener callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean isCancel) {
        if (StorySaverConfig.getInstance(context).isEnableDebug() && StorySaverConfig.getInstance(context).isAdStatus()) {
            // Shown only when both debug mode and the ad status flag are enabled.
            ToastUtil.showSuccessToast(context, "退出全屏显示成功");
        }
        if (callback != null) {
            callback.onDismiss();
        }
        // The listener has already run before this time is written and saved.
        if (isCancel) {
            StorySaverConfig.getInstance(context).setLastShowFullAdTime(System.currentTimeMillis());
            StorySaverConfig.getInstance(context).save(context);
        }
    }
}
