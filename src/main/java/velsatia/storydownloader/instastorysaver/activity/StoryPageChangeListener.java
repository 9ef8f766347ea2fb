/*
 * Keeps the story pager's counter and video playback in step with the selected page; the scroll
 * callbacks are left empty.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;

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
        // Positions count from 0, so selecting position 2 of 5 stories shows "3/5".
        activity.pageCounter.setText(position + 1 + "/" + activity.storyList.size());
        // The page shown before is paused, and the selected page's video, built ahead without
        // playing, starts.
        GSYVideoManager.onPause();
        // Each page view must carry its Integer position as its tag and contain a video_player
        // view; otherwise this lookup yields null and the next call throws.
        MyVideoPlayer player = activity.viewPager.findViewWithTag(position).findViewById(R.id.video_player);
        if (player.getVisibility() == View.VISIBLE) {
            activity.videoPlayer = player;
            player.startPlayLogic();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
