package unnamed;

import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;

/**
 * The player side of a carousel page.
 */
public class PlayerControls {

    /**
     * Told when a video page becomes the shown page, and when the shown video page is left.
     */
    public interface Callback {
        void onShown(MyVideoPlayer view);

        void onHidden(MyVideoPlayer view);
    }
}
