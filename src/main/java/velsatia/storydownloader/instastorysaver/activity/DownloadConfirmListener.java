/*
 * Permission callback for saving one history item. Once permission is granted it shows an
 * interstitial, then asks DbManager whether a record with the item's id exists. If it does, a
 * save_success toast is shown. Otherwise a DownloadMediaInserter is built for the item and the
 * error_saving_fail text is shown with "..." appended.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Context;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.DownloadMediaInserter;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.DbManager;
import unnamed.InterstitialHelper;

class DownloadConfirmListener implements PermissionHelper.PermissionCallback{
    final HistoryDownloadClickListener outer;
    DownloadConfirmListener(HistoryDownloadClickListener listener) {
        this.outer = listener;
    }

    @Override
    public void onGranted() {
        InterstitialHelper.getInstance().show((Context) outer.listHolder.host);
        if (DbManager.getInstance().hasRecord(outer.listHolder.host, outer.item.id)) {
            ToastUtil.showSuccessToast(outer.listHolder.host, outer.listHolder.host.getResources().getString(R.string.save_success));
        } else {
            // The inserter instance is not kept; building it is the only step taken for the item
            // here.
            new DownloadMediaInserter(outer.listHolder.host, outer.item);
            ToastUtil.showSuccessToast(outer.listHolder.host, outer.listHolder.host.getString(R.string.error_saving_fail) + "...");
        }
    }
}
