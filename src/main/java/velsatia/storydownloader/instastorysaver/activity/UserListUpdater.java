/*
 * Saves MainActivity's logged-in account, reloads every stored account and puts the logged-in one
 * first. It then posts the list to mHandler, which replaces userDbModels and sends message 1 so
 * both user adapters refresh.
 */
package velsatia.storydownloader.instastorysaver.activity;

import java.util.List;

import unnamed.Account;
import unnamed.UserDao;

class UserListUpdater implements Runnable {

    final MainActivity activity;

    UserListUpdater(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        int index = 0;
        // Saving before the query lets the reloaded list reflect the current account.
        UserDao.getInstance().saveUser(this.activity.activity, this.activity.mLoginUser);
        List<Account> dbUsers = UserDao.getInstance().queryAll(this.activity.activity);
        for (int i = 0; i < dbUsers.size(); i++) {
            if (dbUsers.get(i).getUsername().equals(this.activity.mLoginUser.getUsername())) {
                index = i;
                break;
            }
        }
        // The stored copy is dropped so the live mLoginUser added at index 0 is not listed twice;
        // for example, stored a, b, c with b logged in becomes b, a, c.
        if (index < dbUsers.size()) {
            dbUsers.remove(index);
        }

        // 当前登录用户放在列表首位
        dbUsers.add(0, this.activity.mLoginUser);
        // The adapters' list is changed on the handler's thread, then message 1 makes MainHandler
        // refresh both user adapters.
        this.activity.mHandler.post(() -> {
            this.activity.userDbModels.clear();
            this.activity.userDbModels.addAll(dbUsers);
            this.activity.mHandler.sendEmptyMessage(1);
        });
    }
}
