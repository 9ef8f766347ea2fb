/*
 * Keeps the how-to screen's page indicator in step with a ViewPager. The listener passes each
 * newly selected index to the activity's updateIndicator, so the indicator follows both swipes and
 * programmatic page changes.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import androidx.viewpager.widget.ViewPager;

/**
 * Only onPageSelected acts: it passes the selected position to updateIndicator.
 */
class HowToPageChangeListener implements ViewPager.OnPageChangeListener {

    final DownloadInsHowToActivity activity;

    HowToPageChangeListener(DownloadInsHowToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
    }
}
