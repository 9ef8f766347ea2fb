package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

/**
 * Tags (search results, favourite tags) over the fragment's own list, in the user rows' layout:
 * avatar, "#name" and the favourite star. A row tap opens the tag, the star adds or removes it.
 */
public class TagAdapter extends RecyclerView.Adapter<FavoriteAdapter.UserHolder> {

    public interface TagListener {
        void openTag(TagBean tag);

        void onTagSaveChanged(TagBean tag, boolean saved);
    }

    private final Context context;
    final List<TagBean> tags;
    TagListener listener;

    public TagAdapter(Context context, List<TagBean> tags) {
        this.context = context;
        this.tags = tags;
    }

    public void setListener(TagListener listener) {
        this.listener = listener;
    }

    @Override
    public FavoriteAdapter.UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteAdapter.UserHolder(LayoutInflater.from(context).inflate(FavoriteAdapter.ROW_LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.UserHolder holder, int position) {
        TagBean tag = tags.get(position);
        GlideImageLoader.loadCircleImageShared(context, tag.getAvatar(), holder.head);
        holder.username.setText("#" + tag.getName());
        holder.fullName.setVisibility(View.GONE);
        // The listener is set after the state, so binding a row reports no change.
        holder.star.setOnCheckedChangeListener(null);
        holder.star.setChecked(tag.isFavorite());
        holder.star.setOnCheckedChangeListener(new CheckedChangeListener(this, position, tag));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.openTag(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
