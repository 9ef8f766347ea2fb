package velsatia.storydownloader.instastorysaver.activity;

import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;

import unnamed.PlayerControls;

/**
 * Mirrors the carousel's shown page into isVideoShown: true while a video page is shown.
 */
class ExternalVideoListener implements PlayerControls.Callback {

    final StoryListExternalActivity.PreviewPagerAdapter outer;
    ExternalVideoListener(StoryListExternalActivity.PreviewPagerAdapter adapter) {
        this.outer = adapter;
    }

    @Override
    public void onShown(MyVideoPlayer myVideoPlayer) {
        outer.host.isVideoShown = true;
    }

    @Override
    public void onHidden(MyVideoPlayer myVideoPlayer) {
        outer.host.isVideoShown = false;
    }
}
