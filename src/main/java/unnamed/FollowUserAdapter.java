/*
 * Binds a caller-owned list of FavoriteBean to the same UserHolder and ROW_LAYOUT that
 * FavoriteAdapter uses. The list is held by reference and never replaced, so its changes show only
 * after the owner calls a notify method. Each bind sets fresh click listeners. Row and star taps
 * reach the listener only when one is set, and a star tap first stores the checkbox's new state in
 * the bean.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

/**
 * The followed users of the follows tab, over the fragment's own list (it notifies after each
 * change). A row tap opens the user, the star adds or removes the favourite.
 */
public class FollowUserAdapter extends RecyclerView.Adapter<FavoriteAdapter.UserHolder> {

    public interface OnActionListener {
        void onItemClick(FavoriteBean user);

        void onFavoriteChanged(FavoriteBean user, boolean add);
    }

    private final Context context;
    private final List<FavoriteBean> users;
    private OnActionListener listener;

    public FollowUserAdapter(Context context, List<FavoriteBean> users) {
        this.context = context;
        this.users = users;
    }

    public void setOnFavoriteActionListener(OnActionListener listener) {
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
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(user);
            }
        });
        // isChecked already gives the toggled state when onClick runs, so the bean and the
        // listener get the same value.
        holder.star.setOnClickListener(v -> {
            user.setFavorite(holder.star.isChecked());
            if (listener != null) {
                listener.onFavoriteChanged(user, holder.star.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
