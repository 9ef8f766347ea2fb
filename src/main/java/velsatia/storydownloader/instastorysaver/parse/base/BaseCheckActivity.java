/*
 * Base for activities that look for a link on the clipboard when they regain window focus.
 * onResume and onPause keep a process-wide flag that says whether one of these activities is in
 * the foreground. On each focus change, if remote config allows downloading, the new-feature flag
 * is off and the feature gate is on, it reads the clipboard link and its tag. It opens
 * NavHistoryActivity when the link is supported and counts as new.
 */
package velsatia.storydownloader.instastorysaver.parse.base;

import android.content.Intent;
import android.text.TextUtils;

import velsatia.storydownloader.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;
import velsatia.storydownloader.instastorysaver.util.DebugLog;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.ClipboardStore;
import unnamed.FeatureGate;
import unnamed.GlobalFlags;
import unnamed.StorySaverConfig;

public abstract class BaseCheckActivity extends BaseActivity {
	/**
	 * Static, so every subclass shares one value. When one subclass starts another, the old one's
	 * onPause runs before the new one's onResume, so the flag ends up true.
	 */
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

		if (!RemoteConfig.isUseDownloadIns(this)) {
			return;
		}

		DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged");

		boolean newFlag = StorySaverConfig.getInstance(this).isNewFeatureUser();

		DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged newFeatureFlag=" + newFlag);

		// Only gaining focus goes further. Losing focus still reaches this point and reads the
		// flags above, but then does nothing.
		if (hasFocus && !newFlag && FeatureGate.getInstance(this).isEnabled()){

			DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged true");

			String copyUrl = ClipboardStore.getClipboardUrl(this);

			DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged true copyUrl=" + copyUrl);

			String tag = ClipboardStore.getClipboardTag(this);

			DebugLog.print("0825>>>>>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged tag=" + tag);

			boolean sampleCheckFlag = RemoteConfig.isSupportedUrl(this, copyUrl);

			if (sampleCheckFlag) {
				// A link is new when no record holds it or it differs from the last clipboard link
				// NavHistoryActivity saw (it records the link and updates lastClipboardUrl).
				if (TextUtils.equals(tag, "newTag") || (!TextUtils.equals(GlobalFlags.lastClipboardUrl, copyUrl))) {
					DebugLog.print("0825>>>>>>>>>>>BaseCheckActivity>>onWindowFocusChanged sampleCheckUrl enter");

					Intent intent = new Intent(this, NavHistoryActivity.class);
					startActivity(intent);
				}
			}
		}
	}
}
