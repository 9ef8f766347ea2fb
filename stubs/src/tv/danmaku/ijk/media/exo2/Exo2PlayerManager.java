// Stand-in for the video player library's ExoPlayer manager (GSYVideoPlayer, not served): names the player kind chosen at start-up.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
