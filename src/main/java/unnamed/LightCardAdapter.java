/*
 * Binds the given list of LightCardBeans into FavoriteAdapter's row holder and layout. The head
 * image shows the circular cover, the username text shows the title, and the full name is hidden.
 * A row tap and a star tap each call the listener only when one is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.LightCardBean;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

/**
 * Stored highlights over the fragment's own list, in the user rows' layout: cover, title and the
 * star. A row tap opens the highlight, the star stores or removes it.
 */
public class LightCardAdapter extends RecyclerView.Adapter<FavoriteAdapter.UserHolder> {

    public interface LightCardListener {
        void openHighlight(LightCardBean card);

        void onSaveChanged(LightCardBean card, boolean saved);
    }

    private final Context context;
    private final List<LightCardBean> cards;
    private LightCardListener listener;

    public LightCardAdapter(Context context, List<LightCardBean> cards) {
        this.context = context;
        this.cards = cards;
    }

    public void setListener(LightCardListener listener) {
        this.listener = listener;
    }

    @Override
    public FavoriteAdapter.UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteAdapter.UserHolder(LayoutInflater.from(context).inflate(FavoriteAdapter.ROW_LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.UserHolder holder, int position) {
        LightCardBean card = cards.get(position);
        GlideImageLoader.loadCircleImageShared(context, card.getCardUrl(), holder.head);
        holder.username.setText(card.getTitle());
        holder.fullName.setVisibility(View.GONE);
        // Set on each bind so a recycled row shows this card's own saved state.
        holder.star.setChecked(card.isSaved());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.openHighlight(card);
            }
        });
        holder.star.setOnClickListener(v -> {
            // The bean takes the star's checked state at click time before the listener is told,
            // so the list already holds the new value when onSaveChanged runs. The bean is updated
            // even when no listener is set.
            card.setSaved(holder.star.isChecked());
            if (listener != null) {
                listener.onSaveChanged(card, holder.star.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
