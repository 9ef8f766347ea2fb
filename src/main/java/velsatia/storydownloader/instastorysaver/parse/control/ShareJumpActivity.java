package velsatia.storydownloader.instastorysaver.parse.control;

import android.content.Intent;

import com.zaldadex.zjshareandcopymanager.sharemanager.ZjFromShareActivity;

import velsatia.storydownloader.instastorysaver.activity.MainActivity;
import velsatia.storydownloader.instastorysaver.util.MediaUtils;
import velsatia.storydownloader.instastorysaver.util.RemoteConfig;

import unnamed.ClipboardStore;

public class ShareJumpActivity extends ZjFromShareActivity {
	@Override
	public void onSharedText(String text) {
		// With downloading switched off, the shared text is dropped: no record is saved and
		// MainActivity opens through EmptyActivity without the link.
		if (!RemoteConfig.isUseDownloadIns(this)) {
			MediaUtils.startEmptyActivityNoAnim(this, "");
			return;
		}

		// 保存record和跳转mainactivity
		ClipboardStore.saveRecord(this, "SHARETO", text);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("shareUrl", text);
		startActivity(intent);
	}
}
