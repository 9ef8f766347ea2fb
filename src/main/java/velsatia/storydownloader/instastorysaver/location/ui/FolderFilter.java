package velsatia.storydownloader.instastorysaver.location.ui;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets only folders through, leaving out the names the activity ignores.
 */
class FolderFilter implements FileFilter {
    final SaveDirSelectActivity activity;

    FolderFilter(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return file.isDirectory() && !activity.ignoredNames.contains(file.getName());
    }
}
