package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import unnamed.Account;
import unnamed.UserDao;

// Loads the stored accounts with the logged-in user moved to the top, then notifies the handler.
class LoadUserListRunnable implements Runnable {
    final MainActivity activity;

    LoadUserListRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i;
        // The stored list is reordered in place. For example, [a, b, c] with b logged in becomes
        // [b, a, c].
        List<Account> list = UserDao.getInstance().queryAll(this.activity.activity);
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).getUsername().equals(this.activity.mLoginUser.getUsername())) {
                break;
            }
        }
        // Only the first account whose username matches is removed. This keeps the login user from
        // appearing twice after it is put at index 0.
        if (i < list.size()) {
            list.remove(i);
        }
        list.add(0, this.activity.mLoginUser);
        // The accounts are appended to userDbModels, which is not cleared here. The adapters'
        // list is changed on the handler's thread.
        this.activity.mHandler.post(() -> {
            this.activity.userDbModels.addAll(list);
            this.activity.mHandler.sendEmptyMessage(1);
        });
    }
}
