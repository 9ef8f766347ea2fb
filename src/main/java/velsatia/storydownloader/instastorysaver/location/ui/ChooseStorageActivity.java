/*
 * Lets the user choose between the first storage path, treated as local, and the second, treated
 * as the SD card. launch only opens this screen when at least two paths exist. The local choice
 * forwards to FolderSelectActivity with request 101 and passes its 102 result on to the caller.
 * The SD choice opens a confirmation dialog whose SdCardSelectListener reads storagePaths and
 * finishes this activity.
 */
package velsatia.storydownloader.instastorysaver.location.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.StorageSizeFormatter;
import velsatia.storydownloader.instastorysaver.util.StorageUtil;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

public class ChooseStorageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backButton;
    /**
     * Package-visible because SdCardSelectListener reads index 1; bindViews replaces it with the
     * intent's allPath list.
     */
    ArrayList<String> storagePaths = new ArrayList<>();

    /**
     * Opens the download-location picker: this screen when a second storage (SD card) is present,
     * otherwise the local folder picker. Both answer requestCode with result 102.
     */
    public static void launch(Activity activity, int requestCode) {
        ArrayList<String> paths = StorageUtil.getStoragePaths(activity);
        // With a single path, for example internal storage only, there is nothing to choose, so
        // the folder picker opens directly.
        if (paths.size() < 2) {
            activity.startActivityForResult(new Intent(activity, FolderSelectActivity.class), requestCode);
        } else {
            activity.startActivityForResult(new Intent(activity, ChooseStorageActivity.class).putStringArrayListExtra("allPath", paths), requestCode);
        }
    }

    public void bindViews() {
        // Clearing only empties the initial list; the next line swaps in the extra, which may be
        // null.
        this.storagePaths.clear();
        this.storagePaths = getIntent().getStringArrayListExtra("allPath");

        findViewById(R.id.local_storage).setOnClickListener(this);
        findViewById(R.id.sd_card).setOnClickListener(this);
        backButton = findViewById(R.id.back_btn);
        TextView firstPath = findViewById(R.id.local_first);
        TextView sdFirst = findViewById(R.id.sd_first);
        // The listeners and backButton are assigned before this guard, so initViews can still
        // attach the back listener after finish() runs on a null or one-element list.
        if (storagePaths == null || storagePaths.size() < 2) {
            finish();
            return;
        }
        // Index 0 fills the local row and index 1 fills the SD row with the usage text of each
        // path.
        firstPath.setText(StorageSizeFormatter.formatUsage(this, storagePaths.get(0)));
        sdFirst.setText(StorageSizeFormatter.formatUsage(this, storagePaths.get(1)));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_choose_storage;
    }

    @Override
    public void initViews() {
        bindViews();

        backButton.setOnClickListener(this);
    }

    /**
     * i is the request code and i1 the result code; only request 101 with result 102 is passed
     * upward as 102, with an empty intent.
     */
    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);

        switch (i) {
            case 101:
                switch (i1) {
                    case 102:
                        setResult(102, new Intent());
                        finish();
                        break;
                    default:
                        break;
                }

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.local_storage:
                AnalyticsLogger.logNamedEvent(this, "人数", "点击本地人数");
                startActivityForResult(new Intent(this, FolderSelectActivity.class), 101);
                break;
            case R.id.sd_card:
                AnalyticsLogger.logNamedEvent(this, "人数", "点击sd卡人数");
                // The SD choice is not applied here; the listener saves it only after the user
                // confirms in the dialog.
                StorageConfirmDialog confirmDialog = new StorageConfirmDialog();
                confirmDialog.setOnConfirmListener(new SdCardSelectListener(this));
                confirmDialog.show(this);
                break;

        }
    }
}
