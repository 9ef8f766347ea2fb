/*
 * Mutable row state for the folder picker: a path, a state string, and removable, selected and
 * directory flags, all set and read through plain accessors.
 */
package unnamed;

/**
 * One row of the folder picker: a storage volume (path, state, removable) or a folder under it.
 */
public class FolderItem {
    private String path;
    private String state;
    private boolean removable;
    private boolean selected;
    /**
     * FolderAdapter reads this flag to choose how the path is shown and whether a tap reports
     * depth 2 or 1. It is false by default, which makes a row a volume.
     */
    private boolean directory;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }
}
