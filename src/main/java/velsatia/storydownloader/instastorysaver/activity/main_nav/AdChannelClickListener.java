/*
 * Applies a choice made in a debug list dialog to the full-ad setting. The chosen index selects a
 * fixed channel string, which is written to StorySaverConfig with setFullAd and saved. A fixed
 * toast message is then shown and the dialog is dismissed.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.content.DialogInterface;

import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.StorySaverConfig;

class AdChannelClickListener implements android.content.DialogInterface.OnClickListener {

    final NavDebugActivity activity;

    AdChannelClickListener(NavDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String channel = "";
        // Index 0, and any index outside 0–3, stores an empty string, because the variable starts
        // empty and no default branch changes it.
        switch (which) {
            case 0:
                channel = "";
                break;
            case 1:
                channel = "[\"a-i-h\",\"a-i-r\"]";
                break;
            case 2:
                channel = "[\"vk\"]";
                break;
            case 3:
                channel = "[\"vg\"]";
                break;
        }

        StorySaverConfig.getInstance(activity).setFullAd(channel);
        StorySaverConfig.getInstance(activity).save(activity);
        ToastUtil.showErrorToast(activity, "广告已切换，请杀死程序以清除缓存，再测试");
        dialog.dismiss();
    }
}
