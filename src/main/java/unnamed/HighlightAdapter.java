/*
 * Binds each LightCardBean of the given list to an item_highlight row: Glide loads its cover URL
 * and its title goes in the text view. A row tap passes the bound bean to the listener set through
 * setOnItemClickListener, if one is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;

/**
 * The row of a user's highlights: each cover with its title; a tap hands the highlight on.
 */
public class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is kept as passed in, not copied, so changes to it show only after the owner
     * notifies the adapter.
     */
    private final List<LightCardBean> highlights;
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(LightCardBean bean);
    }

    public HighlightAdapter(Context context, List<LightCardBean> highlights) {
        this.context = context;
        this.highlights = highlights;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_highlight, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LightCardBean bean = highlights.get(position);
        holder.title.setText(bean.getTitle());
        Glide.with(context).load(bean.getCardUrl()).into(holder.cover);
        // The lambda captures the bean of this bind, so a recycled holder gets a new listener with
        // its new bean each time it is bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return highlights.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.highlight_cover);
            title = itemView.findViewById(R.id.highlight_title);
        }
    }
}
