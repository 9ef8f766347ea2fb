package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.DeferredTaskRunner;
import unnamed.NoticeDialog;
import unnamed.PendingTaskRunner;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message values: 1 user list updated, 2 show notice with arg1, 3 run pending tasks, 4 run
        // deferred tasks.
        switch (msg.what) {
            case 2:
                NoticeDialog noticeDialog = new NoticeDialog();
                noticeDialog.show( this.activity,msg.arg1 + "");
                return;
            case 3:
                // Because of finally, deferred tasks are scheduled 300 ms later even when the
                // pending run throws.
                try {
                    PendingTaskRunner.getInstance().run(this.activity);
                    return;
                } finally {
                    this.activity.mHandler.sendEmptyMessageDelayed(4, 300);
                }
            case 4:
                DeferredTaskRunner.getInstance().run(activity);
                return;
            // After the adapters refresh, this follows the same pending-then-deferred order as
            // message 3.
            case 1:
                // 用户列表已更新
                this.activity.drawerUserAdapter.notifyDataSetChanged();
                this.activity.popupUserAdapter.notifyDataSetChanged();
                try {
                    PendingTaskRunner.getInstance().run(this.activity);
                    return;
                } finally {
                    this.activity.mHandler.sendEmptyMessageDelayed(4, 300);
                }
        }
    }
}
