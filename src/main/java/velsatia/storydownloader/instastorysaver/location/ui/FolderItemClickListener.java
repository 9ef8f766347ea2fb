/*
 * Handles a tap on a folder row by appending that folder's name to the activity's currentPath and
 * reopening the listing at the new path.
 */
package velsatia.storydownloader.instastorysaver.location.ui;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderSelectActivity activity;

    FolderItemClickListener(FolderSelectActivity folderSelectActivity) {
        this.activity = folderSelectActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Avoids a double slash at the filesystem root: "/" plus "sdcard" gives "/sdcard", while
        // "/sdcard" plus "/" plus "DCIM" gives "/sdcard/DCIM". The position indexes folderNames,
        // so that list must follow the order of the displayed rows.
        if (this.activity.currentPath.equals("/")) {
            activity.currentPath = this.activity.currentPath + this.activity.folderNames.get(position);
        } else {
            activity.currentPath = this.activity.currentPath + "/" + this.activity.folderNames.get(position);
        }
        this.activity.openFolder(this.activity.currentPath, false);
    }
}
