package velsatia.storydownloader.instastorysaver.parse.base;

import android.content.Intent;
import android.text.TextUtils;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.ClipboardStore;
import unnamed.DebugLog;
import unnamed.FeatureGate;
import unnamed.GlobalFlags;
import unnamed.StorySaverConfig;
import unnamed.UrlSampleChecker;

/**
 * isOnTop is static and shared by every subclass: any resume sets it true and any pause sets it
 * false.
 */
public abstract class BaseCheckActivity extends BaseActivity {
	public static boolean isOnTop = false;
	public static boolean isShareto = false;
	@Override
	protected void onPause() {
		super.onPause();
		isOnTop = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isOnTop = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// When the remote config turns downloading off, nothing below runs, including the log
		// lines.
		if (!RemoteConfig.isUseDownloadIns(this)) {
			return;
		}

		DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged");

		boolean newFlag = StorySaverConfig.getInstance(this).isNewFeatureEnabled();

		DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged newFeatureFlag=" + newFlag);

		// This runs on both focus gain and focus loss. Only a gain with the new feature off and
		// the gate on reads the clipboard.
		if (hasFocus && !newFlag && FeatureGate.getInstance(this).isEnabled()){

			DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged true");

			String copyUrl = ClipboardStore.getClipboardUrl(this);

			DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged true copyUrl=" + copyUrl);

			String tag = ClipboardStore.getClipboardTag(this);

			DebugLog.print("0825>>>>>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged tag=" + tag);

			boolean sampleCheckFlag = UrlSampleChecker.getInstance(this).isSampled(copyUrl);

			if (sampleCheckFlag) {
				// TextUtils.equals treats two nulls as equal, so a null clipboard URL with a null
				// lastUrl is not new. Nothing here updates lastUrl or the tag, so every later
				// focus gain with the same clipboard state opens NavHistoryActivity again.
				if (TextUtils.equals(tag, "newTag") || (!TextUtils.equals(GlobalFlags.lastUrl, copyUrl))) {
					DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged sampleCheckUrl enter");

					Intent intent = new Intent(this, NavHistoryActivity.class);
					startActivity(intent);
				}
			}
		}
	}
}
