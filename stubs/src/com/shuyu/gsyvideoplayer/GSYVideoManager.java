// Stand-in for the video player library (GSYVideoPlayer, not served): the manager of the player in use.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Knows the player that started last, and pauses or releases it for the callers.
 */
public class GSYVideoManager {
    private static StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    /**
     * Called by a player when it starts, so that it becomes the one the manager pauses and releases.
     */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        current = player;
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            StandardGSYVideoPlayer player = current;
            current = null;
            player.release();
        }
    }
}
