/*
 * Passes a user lookup's callbacks to UserInformationActivity's handler by sending message codes:
 * 0 at start, 1 at completion, 2 when a user was found, 3 for an empty result or a general error,
 * and 4 for invalid login information.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import java.util.List;

import unnamed.DataCallback;
import unnamed.ErrorCode;
import unnamed.FeedOwner;

class UserFetchCallback implements DataCallback<FeedOwner> {
    final UserInformationActivity activity;

    UserFetchCallback(final UserInformationActivity userInformationActivity) {
        this.activity = userInformationActivity;
    }

    @Override
    public void onStart() {
        this.activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onComplete() {
        this.activity.handler.sendEmptyMessage(1);
        // The activity's loading flag is cleared only here.
        this.activity.loading = false;
    }

    @Override
    public void onSuccess(List<FeedOwner> list, String str) {
        if (list.size() > 0) {
            // Only the first owner is kept. It is stored on the activity before message 2 is sent,
            // so the handler can read it.
            this.activity.request = list.get(0);
            this.activity.handler.sendEmptyMessage(2);
            return;
        }
        this.activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onFailure(ErrorCode errorCode, String str) {
        if (errorCode == ErrorCode.INVALID_LOGIN_INFORMATION) {
            this.activity.handler.sendEmptyMessage(4);
        } else {
            this.activity.handler.sendEmptyMessage(3);
        }
    }
}
