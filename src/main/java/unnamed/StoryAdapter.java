/*
 * Shows stories in a three-column grid, binding each cell with its image, a video mark, a
 * downloaded mark and, in select mode, a check box. Checks are kept by adapter position in a
 * sparse array. A tap toggles them, and they are cleared when select mode ends. The adapter also
 * feeds Glide's list preloader with the same image request the cells use, so images scrolled to
 * can come from cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.Collections;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.UserStoryBean;
import velsatia.storydownloader.instastorysaver.util.AsyncFlagCache;

/**
 * A three-column grid of stories. In select mode a tap checks or unchecks the story, otherwise it
 * opens it; a long press is handed to the listener. A story the cache marks is shown as
 * downloaded.
 */
public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> implements ListPreloader.PreloadModelProvider<String> {
    private final Context context;
    private final List<UserStoryBean> stories;
    private final int itemSize;
    private final AsyncFlagCache downloadCache;
    /**
     * Keyed by adapter position, not by story, so a check stays on its position if the list is
     * reordered; a position never set reads as false.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();
    private boolean selectMode;
    private ViewPreloadSizeProvider<String> sizeProvider;
    private OnItemListener listener;

    public interface OnItemListener {
        void onItemClick(UserStoryBean story, int position);

        void onItemSelected(UserStoryBean story, int position);

        boolean onItemLongClick(View view, int position);
    }

    public StoryAdapter(Context context, List<UserStoryBean> stories, int screenWidth, AsyncFlagCache downloadCache) {
        this.context = context;
        this.stories = stories;
        // Cell height in pixels: 1080 gives 360, and integer division drops the rest, so 1081 also
        // gives 360.
        this.itemSize = screenWidth / 3;
        this.downloadCache = downloadCache;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setPreloadSizeProvider(ViewPreloadSizeProvider<String> sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    /**
     * Leaving select mode unchecks every story.
     */
    public void setSelectMode(boolean selectMode) {
        // Nothing is notified here, so the visible checks change only once the caller redraws the
        // list.
        this.selectMode = selectMode;
        if (!selectMode) {
            checked.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_grid, parent, false);
        // Only the height is set; the width is left to the layout.
        view.getLayoutParams().height = itemSize;
        ViewHolder holder = new ViewHolder(view);
        if (sizeProvider != null) {
            // Lets the preloader measure an image cell, so preloads ask for the size the cells
            // show.
            sizeProvider.setView(holder.image);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserStoryBean story = stories.get(position);
        Glide.with(context).load(story.getImageUrl()).centerCrop().into(holder.image);
        // Type 2 marks a video.
        holder.videoMark.setVisibility(story.getType() == 2 ? View.VISIBLE : View.GONE);
        // A null cache shows no story as downloaded.
        holder.downloadedMark.setVisibility(downloadCache != null && downloadCache.getResult(story.getId()) ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.check.setImageResource(checked.get(position) ? R.drawable.check_on : R.drawable.check_off);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound one goes stale when items move;
            // NO_POSITION means the holder no longer has one.
            int pos = holder.getAdapterPosition();
            if (listener == null || pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectMode) {
                checked.put(pos, !checked.get(pos));
                // Rebinding the cell redraws its check before the listener hears of the change.
                notifyItemChanged(pos);
                listener.onItemSelected(stories.get(pos), pos);
            } else {
                listener.onItemClick(stories.get(pos), pos);
            }
        });
        // With no listener it returns false, leaving the long press unconsumed.
        holder.itemView.setOnLongClickListener(v -> listener != null && listener.onItemLongClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public List<String> getPreloadItems(int position) {
        String url = stories.get(position).getImageUrl();
        // An empty or null URL yields no preload request.
        return TextUtils.isEmpty(url) ? Collections.emptyList() : Collections.singletonList(url);
    }

    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(String url) {
        // This must match the bind's request, centerCrop included, for a preloaded image to be
        // found in Glide's cache.
        return Glide.with(context).load(url).centerCrop();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView videoMark;
        final ImageView downloadedMark;
        final ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.grid_image);
            videoMark = itemView.findViewById(R.id.grid_video_mark);
            downloadedMark = itemView.findViewById(R.id.grid_downloaded_mark);
            check = itemView.findViewById(R.id.grid_check);
        }
    }
}
