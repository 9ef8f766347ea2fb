/*
 * Closes StoryListExternalActivity when the dialog this listener is attached to is dismissed.
 */
package velsatia.storydownloader.instastorysaver.activity;

import unnamed.DialogHelper;

class FinishDialogCallback implements DialogHelper.DialogListener {
    final StoryListExternalActivity activity;

    FinishDialogCallback(StoryListExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
