package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;

import unnamed.VideoPlayHelper;

/**
 * Mirrors player state into isVideoShown: true while playing, false once paused.
 */
class ExternalVideoListener implements VideoPlayHelper.PlayStateListener {

    final StoryListExternalActivity.PreviewPagerAdapter outer;
    ExternalVideoListener(StoryListExternalActivity.PreviewPagerAdapter adapter) {
        this.outer = adapter;
    }

    @Override
    public void onVideoPlaying(MyVideoPlayer myVideoPlayer) {
        outer.activity.isVideoShown = true;
    }

    @Override
    public void onVideoPaused(MyVideoPlayer myVideoPlayer) {
        outer.activity.isVideoShown = false;
    }
}
