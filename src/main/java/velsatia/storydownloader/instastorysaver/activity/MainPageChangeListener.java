/*
 * Reacts only when a new page is selected in the main ViewPager; both scroll callbacks are left
 * empty.
 */
package velsatia.storydownloader.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import unnamed.PrefsHelper;

// Stops video playback, remembers the selected page and rebuilds the page.
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Pausing comes first so any video playing on the page being left is stopped before the
        // page is rebuilt.
        GSYVideoManager.onPause();
        // The selected index is stored under "main_page_index" as a boxed Integer for putConfig.
        PrefsHelper.getInstance().putConfig(this.activity, "main_page_index", Integer.valueOf(position));
        this.activity.initPage();
    }

    @Override
    public void onPageScrolled(int position, float f, int i) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
