/*
 * Applies a choice made in a debug list dialog to the big-card setting. Indexes 0 to 4 map to
 * fixed channel strings, and the chosen string is written to StorySaverConfig with setBigCard and
 * persisted with save. A fixed toast message is then shown and the dialog is dismissed.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.content.DialogInterface;

import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.StorySaverConfig;

class AdDebugClickListener implements android.content.DialogInterface.OnClickListener {

    final NavDebugActivity activity;

    AdDebugClickListener(NavDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String channel = "";
        // Index 0, and any index outside 0–4, stores the initial empty string, since no default
        // branch assigns a value.
        switch (which) {
            case 0:
                channel = "";
                break;
            case 1:
                channel = "[\"a-n-h\",\"a-n-r\"]";
                break;
            case 2:
                channel = "[\"vk\"]";
                break;
            case 3:
                channel = "[\"s\"]";
                break;
            case 4:
                channel = "[\"a-b-m\"]";
                break;
        }

        StorySaverConfig.getInstance(activity).setBigCard(channel);
        StorySaverConfig.getInstance(activity).save(activity);
        ToastUtil.showErrorToast(activity, "广告已切换，请杀死程序以清除缓存，再测试");
        dialog.dismiss();
    }
}
