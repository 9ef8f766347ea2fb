/*
 * Copies the video player controls' visibility into the host activity's isVideoShown flag: onShown
 * sets it to true and onHidden sets it to false, so the flag reflects the latest callback.
 */
package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;

import unnamed.PlayerControls;

class VideoPlayerListener implements PlayerControls.Callback {
    final StoryListExternalActivity.PreviewPagerAdapter outer;

    VideoPlayerListener(StoryListExternalActivity.PreviewPagerAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onShown(MyVideoPlayer view) {
        outer.host.isVideoShown = true;
    }

    @Override
    public void onHidden(MyVideoPlayer view) {
        outer.host.isVideoShown = false;
    }
}
