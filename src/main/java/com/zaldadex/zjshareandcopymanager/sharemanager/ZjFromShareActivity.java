/*
 * Receives text shared from other apps and passes the part from the first web address onward to a
 * subclass. The intent is checked in onResume rather than onCreate, so each return to the screen
 * examines it again. Only ACTION_SEND with type text/plain and non-empty text reaches
 * onSharedText, after which the activity finishes. Any other intent leaves the activity open.
 */
package com.zaldadex.zjshareandcopymanager.sharemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public abstract class ZjFromShareActivity extends Activity {

    private void readShareIntent() {
        Log.d("YCT", "0509>>>>>>>>分享 getShareData()");
        Intent actionIntent = getIntent();
        // With no intent the method returns without finishing.
        if (actionIntent == null) {
            Log.d("YCT", "0509>>>>>>>>分享 getShareData() actionIntent is null");
            return;
        }

        try {
            Log.d("YCT", "0509>>>>>>>>分享 getShareData() 222");
            String action = actionIntent.getAction();
            Log.d("YCT", "0509>>>>>>>>分享 getShareData() action = " + action);
            if (TextUtils.equals(Intent.ACTION_SEND, action)) {
                String type = actionIntent.getType();
                Log.d("YCT", "0509>>>>>>>>分享 getShareData() type = " + type);
                if (TextUtils.equals("text/plain", type)) {
                    String sharedText = actionIntent.getStringExtra(Intent.EXTRA_TEXT);
                    Log.d("YCT", "0509>>>>>>>>分享 getShareData() sharedText = " + sharedText);
                    if (!TextUtils.isEmpty(sharedText)) {
                        // get url
                        if (sharedText.contains("http://")) {
                            sharedText = sharedText.substring(sharedText.indexOf("http://"), sharedText.length());
                        } else if (sharedText.contains("https://")) {
                            sharedText = sharedText.substring(sharedText.indexOf("https://"), sharedText.length());
                        }

                        onSharedText(sharedText);
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("YCT", "0509>>>>>>>>分享 接收的onCreate()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("YCT", "0509>>>>>>>>分享 onResume()");
        readShareIntent();
    }

    /**
     * Called just before finish, only with non-empty text.
     */
    public abstract void onSharedText(String sharedText);
}
