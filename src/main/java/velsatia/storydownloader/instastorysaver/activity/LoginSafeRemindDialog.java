/*
 * Shows a dialog-styled safety notice before login, themed from saved preferences and closable by
 * swiping back. Its language and night mode are read from the "story_saver_config" preferences,
 * the accept button is handled by SafeRemindClickListener, and opening the dialog is logged to
 * analytics.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;
import velsatia.storydownloader.instastorysaver.util.StatusBarUtil;

import unnamed.PreferenceUtil;
import unnamed.SwipeBackHelper;

public class LoginSafeRemindDialog extends AppCompatActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the layout inflates with the chosen
        // language; -1 is used when none is saved.
        LanguageUtil.setLanguage(this, (int) PreferenceUtil.get(this, "story_saver_config", "language_index", -1));
        setContentView(R.layout.activity_login_safe_remind_dialog);
        // Night mode uses the dark background, white text and logo_2; otherwise the light
        // background, dark grey text and the normal logo are used.
        if ((boolean) PreferenceUtil.get(this, "story_saver_config", "nightMode", false)) {
            LinearLayout linear=(LinearLayout)findViewById(R.id.linear_dialog);
            linear.setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_bg_nightmode));
            TextView t=(TextView)findViewById(R.id.textView3);
            t.setTextColor(Color.WHITE);
            TextView t2=(TextView)findViewById(R.id.textView_msg1);
            t2.setTextColor(Color.WHITE);
            TextView t3=(TextView)findViewById(R.id.textView_msg2);
            t3.setTextColor(Color.WHITE);
            ImageView img=(ImageView)findViewById(R.id.image_logo);
            img.setImageResource(R.drawable.logo_2);
        } else {
            LinearLayout linear=(LinearLayout)findViewById(R.id.linear_dialog);
            linear.setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_bg));
            TextView t=(TextView)findViewById(R.id.textView3);
            t.setTextColor(0xff212121);
            TextView t2=(TextView)findViewById(R.id.textView_msg1);
            t2.setTextColor(0xff434343);
            TextView t3=(TextView)findViewById(R.id.textView_msg2);
            t3.setTextColor(0xff434343);
            ImageView img=(ImageView)findViewById(R.id.image_logo);
            img.setImageResource(R.drawable.logo);
        }
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        // Swipe-back is configured on the helper first, then attached to this activity.
        SwipeBackHelper.with(this).setMode(3);
        SwipeBackHelper.with(this).attach(this);
        // Accepting is handled by SafeRemindClickListener, which gets this activity.
        findViewById(R.id.button_accept).setOnClickListener(new SafeRemindClickListener(this));
        AnalyticsLogger.logNamedEvent(this, "安全弹窗", "对话框弹出");
    }
}
