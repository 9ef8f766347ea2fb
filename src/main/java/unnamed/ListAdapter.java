/*
 * Shows each PreviewBean as one page, choosing the zoomable image or the video player by the
 * bean's type and preferring a saved file over its URL through pick. Playback follows the shown
 * page, which shownPosition tracks. When nothing is shown yet, onViewAttachedToWindow starts page
 * 0. After that, the scroll listener added in onAttachedToRecyclerView calls onPageShown each time
 * scrolling stops, which pauses the page left and starts the new one. The PlayerListener is told
 * each new current position and the player bound at each video position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;
import velsatia.storydownloader.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.storydownloader.instastorysaver.bean.PreviewBean;
import velsatia.storydownloader.instastorysaver.myview.ExpandableTextView;
import velsatia.storydownloader.instastorysaver.myview.MyVideoPlayer;
import velsatia.storydownloader.instastorysaver.myview.ZoomImageView;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

/**
 * The pages of PreviewActivity: the image or the video (its cover in the player), with the
 * poster and the caption over it. A saved file is shown in place of its URL. A tap on the media
 * hides or shows the caption and the bottom bar.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    /**
     * Told which page is shown and which player each video page holds.
     */
    public interface PlayerListener {
        /**
         * Called with every new shown position, including 0 when the first page attaches.
         */
        void setCurrentPosition(int position);

        /**
         * Called on every bind of a video page, so a position can be reported again with a
         * different, recycled player.
         */
        void putVideoPlayer(int position, MyVideoPlayer player);
    }

    private final Context context;
    /**
     * The caller's list is kept as given rather than copied, so the caller must notify the adapter
     * after changing it.
     */
    final List<PreviewBean> items;
    private ExpandableTextView.OnLinkClickListener linkClickListener;
    private PlayerListener playerListener;
    /**
     * Adapter position of the page that is playing. It stays -1 until page 0 attaches, and
     * onViewAttachedToWindow uses that -1 to start playback only once.
     */
    private int shownPosition = -1;

    public ListAdapter(Context context, List<PreviewBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setLinkClickListener(ExpandableTextView.OnLinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_preview_page, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PreviewBean bean = items.get(position);
        if (bean.isVideo()) {
            // Holders are recycled between image and video pages, so both views' visibility is set
            // on every bind.
            holder.imageView.setVisibility(View.GONE);
            holder.videoPlayer.setVisibility(View.VISIBLE);
            holder.videoPlayer.setLooping(true);
            holder.videoPlayer.setCoverUrl(bean.getImageURL());
            holder.videoPlayer.setUp(pick(bean.getVideoPath(), bean.getVideoURL()), true, "");
            if (playerListener != null) {
                // The player is reported at bind time, before its page is shown, so the listener
                // can find it later by position.
                playerListener.putVideoPlayer(position, holder.videoPlayer);
            }
        } else {
            holder.videoPlayer.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            GlideImageLoader.loadResourceImage(context, pick(bean.getImagePath(), bean.getImageURL()), holder.imageView);
        }

        PreviewBean.Poster poster = bean.getPoster();
        if (poster != null) {
            holder.posterName.setText(poster.getUsername());
            GlideImageLoader.loadCircleImageShared(context, poster.getAvatar(), holder.posterAvatar);
            holder.posterLayout.setOnClickListener(new PosterClickListener(this, bean));
        } else {
            // A recycled holder would otherwise keep the previous page's name, avatar and click
            // action.
            holder.posterName.setText(null);
            holder.posterAvatar.setImageDrawable(null);
            holder.posterLayout.setOnClickListener(null);
        }
        // An empty or null caption hides the view, and the link listener is attached only when a
        // caption is shown.
        if (TextUtils.isEmpty(bean.getDescribe())) {
            holder.describe.setVisibility(View.GONE);
        } else {
            holder.describe.setVisibility(View.VISIBLE);
            holder.describe.setContent(bean.getDescribe());
            holder.describe.setOnLinkClickListener(linkClickListener);
        }

        // Every bind sets the overlay again from the static PreviewActivity.pageIndex, so it is
        // visible only when that value is 0.
        holder.previewView.setVisibility(PreviewActivity.pageIndex == 0 ? View.VISIBLE : View.GONE);
        // One listener serves both media views, so a tap behaves the same whichever kind of page
        // is shown.
        PreviewToggleClickListener toggle = new PreviewToggleClickListener(this, holder, position);
        holder.imageView.setOnClickListener(toggle);
        holder.videoPlayer.setOnClickListener(toggle);
    }

    /**
     * The saved file when it exists, else the URL.
     */
    private static String pick(String path, String url) {
        // An empty path, or a path whose file no longer exists, falls back to the URL. The file
        // check runs on every bind.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : url;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The shown page is the one the list settles on: its video starts, the others pause.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Only the idle state counts, so pages passed during a fling never start playing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The cast requires a LinearLayoutManager. When no page is wholly visible the
                    // position is -1, which onPageShown ignores.
                    onPageShown(view, ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Opening the screen settles no scroll, so the attaching of page 0 is the start signal.
        // Once shownPosition is set, page 0 attaching again does nothing here.
        if (shownPosition < 0 && holder.getAdapterPosition() == 0) {
            shownPosition = 0;
            if (playerListener != null) {
                playerListener.setCurrentPosition(0);
            }
            if (items.get(0).isVideo()) {
                holder.videoPlayer.startPlayLogic();
            }
        }
    }

    private void onPageShown(RecyclerView view, int position) {
        // A scroll that settles back on the same page does not restart its video.
        if (position < 0 || position == shownPosition) {
            return;
        }
        // The page left may already be recycled, in which case this returns null and nothing is
        // paused.
        ViewHolder left = (ViewHolder) view.findViewHolderForAdapterPosition(shownPosition);
        if (left != null) {
            left.videoPlayer.onVideoPause();
        }
        shownPosition = position;
        if (playerListener != null) {
            playerListener.setCurrentPosition(position);
        }
        ViewHolder shown = (ViewHolder) view.findViewHolderForAdapterPosition(position);
        // If the new page has no holder yet, or is an image, nothing starts.
        if (shown != null && items.get(position).isVideo()) {
            shown.videoPlayer.startPlayLogic();
        }
    }

    /**
     * Opens the poster's profile.
     */
    void handlePosterClick(PreviewBean.Poster poster) {
        if (poster == null) {
            return;
        }
        // The profile screen receives a FavoriteBean under the "data" extra, filled from the
        // poster's id, names and avatar.
        FavoriteBean bean = new FavoriteBean();
        bean.setUserId(poster.getUserID());
        bean.setUsername(poster.getUsername());
        bean.setFullname(poster.getFullname());
        bean.setProfileUrl(poster.getAvatar());
        Intent intent = new Intent(context, UserInformationActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    /**
     * Both media views live in one layout, and onBindViewHolder shows one of them by switching
     * visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ZoomImageView imageView;
        final MyVideoPlayer videoPlayer;
        /** The poster and caption over the media, hidden and shown by a tap. */
        final View previewView;
        final View posterLayout;
        final ImageView posterAvatar;
        final TextView posterName;
        final ExpandableTextView describe;

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_preview_image);
            videoPlayer = itemView.findViewById(R.id.video_player);
            previewView = itemView.findViewById(R.id.preview_info);
            posterLayout = itemView.findViewById(R.id.poster_layout);
            posterAvatar = itemView.findViewById(R.id.iv_poster_avatar);
            posterName = itemView.findViewById(R.id.tv_poster_name);
            describe = itemView.findViewById(R.id.tv_describe);
        }
    }
}
