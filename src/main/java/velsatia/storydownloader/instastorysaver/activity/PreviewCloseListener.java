/*
 * Finishes the preview activity whenever the dialog it listens to is dismissed, tying the screen's
 * lifetime to that dialog.
 */
package velsatia.storydownloader.instastorysaver.activity;

import unnamed.DialogHelper;

class PreviewCloseListener implements DialogHelper.DialogListener {
    final PreviewActivity activity;

    PreviewCloseListener(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public void onDismiss() {
        this.activity.finish();
    }
}
