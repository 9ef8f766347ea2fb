/*
 * Keeps MainActivity.isOpen in step with the drawer: true once it has opened and false once it has
 * closed. Slide and state-change callbacks are ignored, so during a drag the flag keeps the last
 * settled state.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

// Tracks whether the main drawer is open.
class MainDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    @Override
    public void onDrawerSlide(View view, float f) {
    }

    @Override
    public void onDrawerOpened(View view) {
        this.activity.isOpen = true;
    }

    @Override
    public void onDrawerClosed(View view) {
        this.activity.isOpen = false;
    }
}
