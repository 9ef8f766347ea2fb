/*
 * Lists the users a search found, using FavoriteAdapter's row holder and layout, so these rows
 * look like favourite rows. The list is the one the constructor received, not a copy, so whoever
 * changes it must notify the adapter. Taps go to the optional listener, and the star also writes
 * its state into the bean.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

/**
 * The users found by a search, over the fragment's own list. A row tap opens the user, the star
 * adds or removes the favourite.
 */
public class UserSearchAdapter extends RecyclerView.Adapter<FavoriteAdapter.UserHolder> {

    public interface OnUserActionListener {
        void onUserClick(FavoriteBean user);

        void onUserFavoriteChanged(FavoriteBean user, boolean check);
    }

    private final Context context;
    private final List<FavoriteBean> users;
    /**
     * May stay null. Every tap checks it, so rows still bind and the star still updates the bean
     * without a listener.
     */
    private OnUserActionListener listener;

    public UserSearchAdapter(Context context, List<FavoriteBean> users) {
        this.context = context;
        this.users = users;
    }

    public void setListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public FavoriteAdapter.UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteAdapter.UserHolder(LayoutInflater.from(context).inflate(FavoriteAdapter.ROW_LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(FavoriteAdapter.UserHolder holder, int position) {
        FavoriteBean user = users.get(position);
        holder.bind(context, user);
        // Listeners are set again on each bind because holders are reused. Each lambda captures
        // the bean bound here, not the position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserClick(user);
            }
        });
        holder.star.setOnClickListener(v -> {
            // The bean is updated before the listener runs, so the listener and any later rebind
            // see the star's current state.
            user.setFavorite(holder.star.isChecked());
            if (listener != null) {
                listener.onUserFavoriteChanged(user, holder.star.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
