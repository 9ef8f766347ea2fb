package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import velsatia.storydownloader.instastorysaver.activity.StoryListExternalActivity;
import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;
import velsatia.storydownloader.instastorysaver.myview.ZoomImageView;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

/**
 * The pages of a carousel in the story pager: a zoomable image, or a video player showing the
 * cover. Saved items show their files, the others their URLs. Each video page's player is kept in
 * StoryListExternalActivity.videoPlayers at its page index (null for an image page).
 */
public class MediaPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<StoryItem> items;
    /** True when the items are saved, so their local files are shown. */
    private final boolean saved;
    private final List<MyVideoPlayer> players = new ArrayList<>();
    private PlayerControls.Callback listener;
    private int shownPosition = -1;

    public MediaPagerAdapter(Context context, List<StoryItem> items, boolean saved) {
        this.context = context;
        this.items = items;
        this.saved = saved;
        for (int i = 0; i < items.size(); i++) {
            players.add(null);
        }
    }

    public void setListener(PlayerControls.Callback listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StoryItem item = items.get(position);
        View page;
        if (item.isVideo()) {
            MyVideoPlayer player = new MyVideoPlayer(context);
            player.setLooping(true);
            player.setCoverUrl(saved ? item.resolveImagePath(context) : item.getImageUrl());
            player.setUp(saved ? item.resolveVideoPath(context) : item.getVideoUrl(), true, "");
            players.set(position, player);
            page = player;
        } else {
            ZoomImageView imageView = new ZoomImageView(context);
            GlideImageLoader.loadResourceImage(context, saved ? item.resolveImagePath(context) : item.getImageUrl(), imageView);
            page = imageView;
        }
        List<MyVideoPlayer> shared = StoryListExternalActivity.videoPlayers;
        while (shared.size() <= position) {
            shared.add(null);
        }
        shared.set(position, players.get(position));
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MyVideoPlayer player = players.get(position);
        if (player != null) {
            player.release();
            players.set(position, null);
        }
        container.removeView((View) object);
    }

    /**
     * The shown page: a video starts and the listener is told; leaving a video tells it too.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (position == shownPosition) {
            return;
        }
        MyVideoPlayer left = shownPosition >= 0 ? players.get(shownPosition) : null;
        shownPosition = position;
        MyVideoPlayer shown = players.get(position);
        if (left != null) {
            left.onVideoPause();
            if (listener != null) {
                listener.onHidden(left);
            }
        }
        if (shown != null) {
            shown.startPlayLogic();
            if (listener != null) {
                listener.onShown(shown);
            }
        }
    }
}
