package velsatia.storydownloader.instastorysaver.activity.main_nav;

import androidx.viewpager.widget.ViewPager;

/**
 * Only b acts: it passes the selected position to updateIndicator. Both a overloads do nothing.
 */
class HowToPageChangeListener implements ViewPager.e {

    final DownloadInsHowToActivity activity;

    HowToPageChangeListener(DownloadInsHowToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int state) {
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void b(int position) {
        activity.updateIndicator(position);
    }
}
