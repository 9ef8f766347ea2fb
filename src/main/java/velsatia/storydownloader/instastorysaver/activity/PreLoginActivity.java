/*
 * Offers two login buttons. After the permission check passes, it records a firstLogin flag and
 * opens either RequestLoginActivity or ParseLoginActivity, depending on a remote config value.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.PermissionHelper;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.FinishActivitiesEvent;
import unnamed.PreferenceUtil;
import unnamed.StartupManager;

/**
 * Entry screen that sends the user to one of two login flows. It closes itself when a
 * FinishActivitiesEvent arrives (a login restarts the app through EmptyActivity).
 */
public class PreLoginActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initViews() {
        // The guard prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.btn_parse).setOnClickListener(this);
        findViewById(R.id.btn_request).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // A false result abandons the click, so neither login flow starts and firstLogin is not
        // written.
        if (!PermissionHelper.requestPermission(this, null)) {
            return;
        }

        PreferenceUtil.put(activity, "story_saver_config", "firstLogin", true);

        // A true remote flag picks the request-based login; false falls back to the WebView login.
        if (RemoteConfig.isDefaultLogin(PreLoginActivity.this)) {
            Intent intent = new Intent(PreLoginActivity.this, RequestLoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(PreLoginActivity.this, ParseLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Startup work begins right after super.onCreate, and PreLoginListener receives its
        // outcome.
        StartupManager.getInstance().start(PreLoginActivity.this, new PreLoginListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishActivitiesEvent event) {
        finish();
    }
}
