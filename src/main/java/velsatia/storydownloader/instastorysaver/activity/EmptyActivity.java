/*
 * Acts as a pass-through screen that opens MainActivity and finishes itself at once, using the
 * splash transition only when the caller sets the showAnim extra to true.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import velsatia.storydownloader.instastorysaver.R;

public class EmptyActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        boolean showAnim = getIntent().getBooleanExtra("showAnim", false);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (showAnim) {
            overridePendingTransition(R.anim.splash_in_anim, R.anim.splash_out_anim);
        }
        // Finishing here takes this screen out of the back stack, so Back from MainActivity does
        // not land on an empty page.
        finish();
    }
}
