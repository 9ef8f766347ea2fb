/*
 * Folder browser for picking a save directory. It starts on the storage volume list from
 * StorageUtils.getStorageVolumes2. Picking a volume in onFolderPicked fixes rootPath, and
 * loadFolder then lists the subfolders that pass folderFilter. After every load, showBreadcrumbs
 * rebuilds pathViews from the current folder up to rootPath, and each crumb carries its File as a
 * tag. The last crumb is always the current folder: confirm returns its path with result 102,
 * while up and back move to its parent or, at rootPath, reset to the volume list.
 */
package velsatia.storydownloader.instastorysaver.location.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.StorageUtils;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.FolderPickListener;
import unnamed.FolderItem;
import unnamed.FolderAdapter;

public class SaveDirSelectActivity extends BaseActivity implements View.OnClickListener, FolderPickListener {
    private ListView folderList;
    private ImageView closeButton;
    private LinearLayout breadcrumbBar;
    private LinearLayout resetButton;
    private LinearLayout breadcrumbContainer;
    HorizontalScrollView breadcrumbScroll;
    private LinearLayout cancelButton;
    private LinearLayout confirmButton;
    private LinearLayout upButton;
    private ArrayList<FolderItem> folderItems;
    private FolderAdapter folderAdapter;
    /**
     * Null before the first volume pick and the empty string after a reset; only onFolderPicked at
     * depth 1 sets a real path.
     */
    private String rootPath;
    /**
     * Null until the first loadFolder and emptied on reset; the "is a folder open" checks in
     * onClick and onKeyDown rely on this.
     */
    private ArrayList<View> pathViews;
    public final HashSet<String> ignoredNames = new HashSet<>(Arrays.asList(".", "..", "lost+found"));

    FileFilter folderFilter = new FolderFilter(this);

    public void bindViews() {
        folderList = findViewById(R.id.folder_list);
        closeButton = findViewById(R.id.close_icon);
        closeButton.setOnClickListener(this);
        breadcrumbBar = findViewById(R.id.breadcrumb_bar);
        resetButton = findViewById(R.id.reset_button);
        breadcrumbContainer = findViewById(R.id.breadcrumb_container);
        breadcrumbScroll = findViewById(R.id.breadcrumb_scroll);
        upButton = findViewById(R.id.up_button);
        upButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    /**
     * listFiles gives null when the path is not a readable directory, and that case becomes an
     * empty listing rather than an error. Arrays.sort orders File objects by path name. Each entry
     * is wrapped as a directory FolderItem before the adapter is refilled and the breadcrumbs are
     * rebuilt for this folder.
     */
    public void loadFolder(String str) {
        File file = new File(str);
        File[] listFiles = file.listFiles(this.folderFilter);
        List arrayList;
        if (listFiles != null) {
            Arrays.sort(listFiles);
            arrayList = Arrays.asList(listFiles);
        } else {
            arrayList = new ArrayList();
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            FolderItem folderItem = new FolderItem();
            folderItem.setDirectory(true);
            folderItem.setPath(((File) it.next()).getPath());
            arrayList2.add(folderItem);
        }
        folderAdapter.setItems(arrayList2);
        showBreadcrumbs(file);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dir_select;
    }

    @Override
    public void initViews() {
        bindViews();
        folderItems = StorageUtils.getStorageVolumes2(this);
        // Passing this as the listener routes row picks back to onFolderPicked.
        folderAdapter = new FolderAdapter(this, folderItems, this);
        folderList.setAdapter(folderAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
            case R.id.close_icon:
                finish();

                return;
            case R.id.confirm_btn:
                // On the volume list pathViews is null or empty, so no result is set and the
                // activity finishes with the default cancelled result. Result 102 matches the code
                // ChooseStorageActivity passes upward.
                if (pathViews != null && pathViews.size() > 0) {
                    AnalyticsLogger.logNamedEvent(this,"修改存储路径","确定修改路径");
                    File parent = (File) pathViews.get(pathViews.size() - 1).getTag();
                    Intent intent = new Intent();
                    intent.putExtra("path", parent.getPath());
                    setResult(102, intent);
                }
                finish();
                return;
            default:
                return;
            case R.id.up_button:
                if (pathViews != null && pathViews.size() > 0) {
                    File parent = (File) pathViews.get(pathViews.size() - 1).getTag();
                    // At rootPath, going up leaves the volume tree entirely: rootPath is blanked
                    // so the next volume pick sets it again, and the adapter gets a freshly
                    // fetched volume list.
                    if (parent.getPath().equals(rootPath)) {
                        breadcrumbBar.setVisibility(View.GONE);
                        resetButton.setVisibility(View.GONE);
                        rootPath = "";
                        pathViews.clear();
                        folderItems.clear();
                        folderItems = StorageUtils.getStorageVolumes2(this);
                        folderAdapter.setItems(folderItems);
                        return;
                    }
                    // Below rootPath the current folder always has a parent, so getParentFile is
                    // non-null here.
                    loadFolder(parent.getParentFile().getPath());
                    return;
                }
                return;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK. It behaves like the up button and only closes the screen
        // when no folder is open.
        if (i == 4) {
            if (pathViews == null || pathViews.size() == 0) {
                finish();
            } else if (pathViews != null && pathViews.size() > 0) {
                File file = (File) pathViews.get(pathViews.size() - 1).getTag();
                if (file.getPath().equals(rootPath)) {
                    breadcrumbBar.setVisibility(View.GONE);
                    resetButton.setVisibility(View.GONE);
                    rootPath = "";
                    pathViews.clear();
                    folderItems.clear();
                    folderItems = StorageUtils.getStorageVolumes2(this);
                    folderAdapter.setItems(folderItems);
                    return true;
                }
                loadFolder(file.getParentFile().getPath());
            }
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onFolderPicked(String selectedPath, int depth) {
        // a pick at depth 1 is a storage volume and becomes the root
        if (depth == 1) {
            this.rootPath = selectedPath;
        }
        loadFolder(selectedPath);
    }

    /**
     * Walks upward from the folder, inserting each crumb at the front so the list reads root
     * first. Example: with rootPath /storage/emulated/0 and folder
     * /storage/emulated/0/DCIM/Camera, the crumbs are [root label, DCIM, Camera]. If rootPath is
     * never matched, the walk runs until getParentFile returns null at the filesystem root.
     */
    private void showBreadcrumbs(File folder) {
        boolean atRoot = folder.getPath().equals(rootPath);
        breadcrumbBar.setVisibility(View.VISIBLE);
        if (atRoot) {
            resetButton.setVisibility(View.GONE);
        } else {
            resetButton.setVisibility(View.VISIBLE);
        }

        // A new list each call; the old crumb views are dropped by removeAllViews below.
        pathViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        File current = folder;
        while (current != null) {
            View pathView = inflater.inflate(R.layout.item_breadcrumb, null);
            TextView pathText = pathView.findViewById(R.id.breadcrumb_text);
            boolean isRootItem = current.getPath().equals(rootPath);
            String displayText = isRootItem ? "根目录" : current.getName();
            pathText.setText(displayText);
            pathView.setTag(current);
            pathView.setOnClickListener(new BreadcrumbClickListener(this));
            pathViews.add(0, pathView);
            if (isRootItem) break;
            current = current.getParentFile();
        }
        breadcrumbContainer.removeAllViews();
        for (View view : pathViews) {
            breadcrumbContainer.addView(view);
        }
        // Posted with a 100 ms delay so the task runs after the new crumbs have been added to the
        // container.
        breadcrumbScroll.postDelayed(new BreadcrumbScrollTask(this), 100L);
    }
}
