package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video player of the preview pages; it shows the video's cover image under the player.
 */
public class MyVideoPlayer extends StandardGSYVideoPlayer {
    private final ImageView coverView;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the cover image from a URL or a file path.
     */
    public void setCoverUrl(String url) {
        Glide.with(getContext()).load(url).into(coverView);
    }
}
