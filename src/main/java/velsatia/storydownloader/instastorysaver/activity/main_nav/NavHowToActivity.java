/*
 * Shows a static how-to screen whose toolbar has a title from resources and an up arrow; back and
 * the up arrow both finish the activity.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;

import unnamed.CloseDrawerEvent;

public class NavHowToActivity extends BaseActivity {
    /**
     * Makes CloseDrawerEvent post only on the first resume of this instance.
     */
    private boolean eventSent = false;

    private void closeActivity() {
        finish();
    }

    @Override
    public void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((CharSequence) getResources().getString(R.string.how_to_download));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            closeActivity();
        }
        // Every menu item is reported as handled, not only home.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!eventSent) {
            eventSent = true;
            EventBus.getDefault().post(new CloseDrawerEvent());
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_nav_how_to;
    }
}
