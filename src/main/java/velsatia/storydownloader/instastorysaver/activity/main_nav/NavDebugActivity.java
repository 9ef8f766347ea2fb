/*
 * Debug screen listing config switches and test actions. loadItems reads each current value from
 * StorySaverConfig or BillingClientWrapper into DebugItem rows, and the ListView shows them
 * through DebugListAdapter. A row tap is dispatched on its title string. Switch rows flip their
 * checked state, write the new value to StorySaverConfig and save it. Action rows open an ad-test
 * dialog or start a billing check. Titles in loadItems and in the click switch must match exactly,
 * or a tap falls to the default branch and does nothing.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.ToastUtil;

import unnamed.BillingClientWrapper;
import unnamed.DebugItem;
import unnamed.DebugListAdapter;
import unnamed.StorySaverConfig;

public class NavDebugActivity extends BaseActivity {
    /**
     * Built in initViews after loadItems, so the adapter sees the filled list.
     */
    private DebugListAdapter adapter;
    /**
     * Row model shared with the adapter; click positions index straight into it.
     */
    private ArrayList<DebugItem> items = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_nav_debug_layout;
    }

    /**
     * The order here sets the row order on screen. addItem rows show a switch, and the last two
     * rows use addItemWithFlags with the switch hidden, since they are actions rather than stored
     * settings.
     */
    private void loadItems() {
        addItem("测试模式", StorySaverConfig.getInstance(this).isEnableModuleTestFlag());
        addItem("Copy和Share支持实验", StorySaverConfig.getInstance(this).isShareCopyTest());
        addItem("GoogleSearchHint实验", StorySaverConfig.getInstance(this).isSearchHintTest());
        addItem("首页FFED入口实验", StorySaverConfig.getInstance(this).isMainPageTest());
        addItem("Splash广告实验", StorySaverConfig.getInstance(this).isEnableSplashPageStatus());
        addItem("广告优化辅助模式", StorySaverConfig.getInstance(this).isAdStatus());
        addItem("使用第二种数据请求B方案", StorySaverConfig.getInstance(this).isRequestDataType());
        addItem("使用第二种登录方式", StorySaverConfig.getInstance(this).isSecondLogin());
        // Shown checked only when the stored state is 3. Tapping it writes 2, so the row reads
        // unchecked on the next load.
        addItem("安全提醒框状态重置", StorySaverConfig.getInstance(this).getShowSafeDialogState() == 3);
        // Read from the billing wrapper, not StorySaverConfig, and tapping this row does not
        // toggle it.
        addItem("测试账号付费状态", BillingClientWrapper.isPurchased(this));
        addItemWithFlags("测试卡片广告", false, false);
        addItemWithFlags("测试全屏广告", false, false);
    }

    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.layout_tool_bar_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Debug");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The first header icon opens an empty activity with no animation, passing an empty
        // string; the other two icons are hidden.
        findViewById(R.id.header_menu_icon_1).setVisibility(View.VISIBLE);
        findViewById(R.id.header_menu_icon_1).setOnClickListener(view -> MediaUtils.startEmptyActivityNoAnim(this, ""));
        findViewById(R.id.header_menu_icon_2).setVisibility(View.GONE);
        findViewById(R.id.header_menu_icon_3).setVisibility(View.GONE);
        loadItems();
        ListView listView = (ListView) findViewById(R.id.debug_list_lv);
        adapter = new DebugListAdapter(this, items);
        listView.setAdapter(adapter);
        // i is the tapped row's position, which indexes items directly because the adapter was
        // built on that list.
        listView.setOnItemClickListener((adapterView, view, i, j) -> {
            DebugItem item = items.get(i);
            switch (item.getTitle()) {
                case "GoogleSearchHint实验":
                    // Each toggle flips the row, redraws, then stores the new value and saves the
                    // config, so the switch and the stored value stay equal.
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setSearchHintTest(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                case "Copy和Share支持实验":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setShareCopyTest(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                case "使用第二种登录方式":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setSecondLogin(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                case "广告优化辅助模式":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setAdStatus(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                // Action rows: their checked state is never changed here.
                case "测试全屏广告":
                    showFullscreenAdDialog();
                    return;
                case "测试卡片广告":
                    showCardAdDialog();
                    return;
                case "Splash广告实验":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setEnableSplashPageStatus(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                case "测试模式":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setEnableModuleTestFlag(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                case "测试账号付费状态":
                    // Starts a billing client for the product id given here, with a null third
                    // argument; the row's checked state is not changed.
                    new BillingClientWrapper(this, "velsatia.storydownloader.instastorysaver.removeads", null).start();
                    return;
                case "使用第二种数据请求B方案":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setRequestDataType(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    // Only this toggle also shows an error toast after saving.
                    ToastUtil.showErrorToast(this, "请重启APP使配置生效");
                    return;
                case "首页FFED入口实验":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    StorySaverConfig.getInstance(this).setMainPageTest(item.isChecked());
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                case "安全提醒框状态重置":
                    item.setChecked(!item.isChecked());
                    adapter.notifyDataSetChanged();
                    // Writes 2 whatever the new checked state is, so tapping again does not
                    // restore 3.
                    StorySaverConfig.getInstance(this).setShowSafeDialogState(2);
                    StorySaverConfig.getInstance(this).save(this);
                    return;
                default:
                    return;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every menu item, so none reach default handling; only home finishes the
        // activity.
        return true;
    }

    private void showCardAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换卡片测试");
        // The listener receives the tapped option's index in this array, so the label order
        // matters to it.
        builder.setItems(new String[]{"所有广告", "Admob Advance", "VK", "Self", "Admob banner"}, new AdDebugClickListener(this));
        builder.show();
    }

    private void showFullscreenAdDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换全屏测试");
        // Same pattern with a shorter option list and a different listener.
        builder.setItems(new String[]{"所有广告", "Admob", "VK", "vungle"}, new AdChannelClickListener(this));
        builder.show();
    }

    private void addItem(String str, boolean z) {
        // Setting rows always show their switch.
        addItemWithFlags(str, z, true);
    }

    private void addItemWithFlags(String str, boolean z, boolean z2) {
        DebugItem item = new DebugItem();
        // Every row is enabled; only the checked state and switch visibility vary between rows.
        item.setEnabled(true);
        item.setTitle(str);
        item.setChecked(z);
        item.setSwitchVisible(z2);
        this.items.add(item);
    }
}
