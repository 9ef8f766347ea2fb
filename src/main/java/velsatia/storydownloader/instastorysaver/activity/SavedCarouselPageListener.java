/*
 * Keeps the host activity's page index and "n/total" counter in step with a saved multi-item
 * post's ViewPager, and moves video playback to the newly selected page.
 */
package velsatia.storydownloader.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import unnamed.DownloadItem;

class SavedCarouselPageListener implements ViewPager.OnPageChangeListener {

    SavedCarouselPageListener(StoryListExternalActivity.PreviewPagerAdapter adapter, DownloadItem bean) {
        owner = adapter;
        post = bean;
    }

    final DownloadItem post;
    final StoryListExternalActivity.PreviewPagerAdapter owner;

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.host.currentIndex = position;
        // The label counts from one, so position 0 of 3 items shows "1/3".
        owner.host.pageCounter.setText((position + 1) + "/" + post.items.size());
        // The shared GSY player is paused first. The new page starts playing only if it is a video
        // with a registered player at that position.
        GSYVideoManager.onPause();
        if (StoryListExternalActivity.videoPlayers.size() > 0) {
            if (post.items.get(position).isVideo() && StoryListExternalActivity.videoPlayers.get(position) != null)
                StoryListExternalActivity.videoPlayers.get(position).startPlayLogic();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
