package velsatia.storydownloader.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

class StoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final StoryListExternalActivity activity;

    StoryPageChangeListener(StoryListExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is zero-based, so the counter adds one, e.g. position 0 of 5 stories reads
        // "1/5".
        activity.pageCounter.setText(position + 1 + "/" + activity.storyList.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
