/*
 * Shows a list of FavoriteBean rows in a RecyclerView, each bound through UserHolder, which
 * FollowUserAdapter also uses with the same ROW_LAYOUT. setData swaps in the caller's list and
 * redraws every row. A row tap goes through ItemClickListener with the row's position and bean. A
 * star tap first writes the checkbox's new state into the bean, then tells the listener if one is
 * set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

/**
 * The users with stories on the home tab. A row tap opens the user, the star adds or removes the
 * favourite.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.UserHolder> {

    /**
     * Package-visible so FollowUserAdapter inflates the same row layout for its UserHolder.
     */
    static final int ROW_LAYOUT = R.layout.item_follow_user;

    public interface OnItemListener {
        void onItemClick(FavoriteBean favorite);

        void onFavoriteChanged(FavoriteBean favorite, boolean isFavorite);
    }

    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before setData; setData keeps the caller's list itself,
     * not a copy.
     */
    List<FavoriteBean> items = new ArrayList<>();
    OnItemListener itemClickListener;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FavoriteBean> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(ROW_LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        FavoriteBean favorite = items.get(position);
        holder.bind(context, favorite);
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, favorite));
        // The checkbox has already toggled when the click arrives, so isChecked gives the new
        // state. The bean is updated even with no listener set, so the star stays right when the
        // row is bound again.
        holder.star.setOnClickListener(v -> {
            favorite.setFavorite(holder.star.isChecked());
            if (itemClickListener != null) {
                itemClickListener.onFavoriteChanged(favorite, holder.star.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One user row: avatar, username, full name (hidden when empty) and the favourite star.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView username;
        final TextView fullName;
        final CheckBox star;

        UserHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.img_user_head);
            username = itemView.findViewById(R.id.tv_user_name);
            fullName = itemView.findViewById(R.id.tv_user_fullname);
            star = itemView.findViewById(R.id.cb_user_favorite);
        }

        /**
         * Sets every view on each bind, including the visibility of fullName, so a recycled holder
         * keeps nothing from its previous user.
         */
        void bind(Context context, FavoriteBean user) {
            GlideImageLoader.loadCircleImageShared(context, user.getProfileUrl(), head);
            username.setText(user.getUsername());
            fullName.setText(user.getFullname());
            fullName.setVisibility(TextUtils.isEmpty(user.getFullname()) ? View.GONE : View.VISIBLE);
            star.setChecked(user.isFavorite());
        }
    }
}
