package velsatia.storydownloader.instastorysaver.location.ui;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;

import unnamed.StorySaverConfig;

/**
 * Local-storage folder picker: lists the subfolders of currentPath, a tap opens one, and confirm
 * stores currentPath as the download folder and answers result 102.
 */
public class FolderSelectActivity extends BaseActivity implements View.OnClickListener {
    String currentPath;
    final ArrayList<String> folderNames = new ArrayList<>();
    private String rootPath;
    private TextView pathText;
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_folder_select;
    }

    @Override
    public void initViews() {
        pathText = findViewById(R.id.tv_current_path);
        ListView folderList = findViewById(R.id.folder_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folderNames);
        folderList.setAdapter(adapter);
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(this);
        currentPath = Environment.getExternalStorageDirectory().getPath();
        openFolder(currentPath, true);
    }

    /**
     * Shows path and lists its visible subfolders by name; isRoot marks the folder that up and back
     * do not climb above.
     */
    void openFolder(String path, boolean isRoot) {
        if (isRoot) {
            rootPath = path;
        }
        currentPath = path;
        pathText.setText(path);
        folderNames.clear();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    folderNames.add(file.getName());
                }
            }
        }
        Collections.sort(folderNames, String.CASE_INSENSITIVE_ORDER);
        adapter.notifyDataSetChanged();
    }

    /**
     * Goes up one folder, or closes the screen at the root.
     */
    private void goUp() {
        File parent = new File(currentPath).getParentFile();
        if (currentPath.equals(rootPath) || parent == null) {
            finish();
        } else {
            openFolder(parent.getPath(), false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                goUp();
                break;
            case R.id.confirm_btn:
                File dir = new File(currentPath);
                // Like the SD-card choice, the folder is stored only when it is writable.
                if (dir.exists() && dir.canWrite()) {
                    StorySaverConfig.getInstance(this).setRenameDownloadDir(currentPath);
                    StorySaverConfig.getInstance(this).save(this);
                }
                setResult(102, new Intent());
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
