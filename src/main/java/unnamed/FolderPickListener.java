package unnamed;

/**
 * Told which row of the folder list was tapped: depth 1 is a storage volume, 2 a folder.
 */
public interface FolderPickListener {
    void onFolderPicked(String selectedPath, int depth);
}
