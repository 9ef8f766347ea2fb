/*
 * Keeps the preview carousel in step with the page the user lands on. It stores the new index in
 * the host activity and refreshes the "n/total" counter. It also pauses any playing video through
 * GSYVideoManager and, for a video item, starts the player kept at that index in the static
 * videoPlayers list.
 */
package velsatia.storydownloader.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import unnamed.DownloadItem2;

class CarouselPageListener implements ViewPager.OnPageChangeListener {

    final StoryListExternalActivity.PreviewPagerAdapter outer;
    final DownloadItem2 postInfo;
    CarouselPageListener(StoryListExternalActivity.PreviewPagerAdapter adapter, DownloadItem2 postInfo) {
        this.outer = adapter;
        this.postInfo = postInfo;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        outer.host.currentIndex = i;

        // The counter is 1-based: page 0 of a 3-item post shows "1/3".
        outer.host.pageCounter.setText((i + 1) + "/" + postInfo.items.size());
        GSYVideoManager.onPause();
        boolean isVideo = postInfo.items.get(i).isVideo();
        if (isVideo) {
            try {
                // The size check only covers an empty list; an index past its end throws, and the
                // catch below logs it.
                if (StoryListExternalActivity.videoPlayers.size() > 0 && StoryListExternalActivity.videoPlayers.get(i) != null) {
                    StoryListExternalActivity.videoPlayers.get(i).startPlayLogic();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
