package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.NoticeDialog;
import unnamed.NativeAdLoader;
import unnamed.QuitAdManager;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message values: 1 user list updated, 2 show notice with arg1, 3 load the bottom native
        // ad, 4 load the quit ad.
        switch (msg.what) {
            case 2:
                NoticeDialog noticeDialog = new NoticeDialog();
                noticeDialog.show( this.activity,msg.arg1 + "");
                return;
            case 3:
                // Because of finally, the quit ad is scheduled 300 ms later even when the native
                // ad load throws.
                try {
                    NativeAdLoader.getInstance().load(this.activity);
                    return;
                } finally {
                    this.activity.mHandler.sendEmptyMessageDelayed(4, 300);
                }
            case 4:
                QuitAdManager.getInstance().load(activity);
                return;
            // After the adapters refresh, this follows the same native-then-quit ad order as
            // message 3.
            case 1:
                // 用户列表已更新
                this.activity.drawerUserAdapter.notifyDataSetChanged();
                this.activity.popupUserAdapter.notifyDataSetChanged();
                try {
                    NativeAdLoader.getInstance().load(this.activity);
                    return;
                } finally {
                    this.activity.mHandler.sendEmptyMessageDelayed(4, 300);
                }
        }
    }
}
