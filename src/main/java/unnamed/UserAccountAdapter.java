/*
 * Binds each stored Account to a row with its avatar and username, marking the row whose username
 * equals loginUser's. Clicks go to an optional OnItemClickListener read at tap time, so a listener
 * set after binding still receives taps.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.GlideImageLoader;

/**
 * The stored accounts, with a check mark on the one logged in. A tap hands the account to the
 * listener.
 */
public class UserAccountAdapter extends RecyclerView.Adapter<UserAccountAdapter.AccountHolder> {

    public interface OnItemClickListener {
        void onItemClick(Account account);
    }

    private final Context context;
    private final List<Account> accounts;
    /**
     * Must be non-null with a username, since each bind compares against it; only its username is
     * used.
     */
    private final Account loginUser;
    private OnItemClickListener listener;

    public UserAccountAdapter(Context context, List<Account> accounts, Account loginUser) {
        this.context = context;
        this.accounts = accounts;
        this.loginUser = loginUser;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountHolder(LayoutInflater.from(context).inflate(R.layout.item_user_account, parent, false));
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        Account account = accounts.get(position);
        GlideImageLoader.loadCircleImageShared(context, account.getProfilePicUrl(), holder.head);
        holder.username.setText(account.getUsername());
        // Matching is by username, so every account sharing the logged-in name is marked;
        // INVISIBLE rather than GONE keeps the mark's space in the row layout.
        holder.check.setVisibility(account.getUsername().equals(loginUser.getUsername()) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Without a listener, taps do nothing.
            if (listener != null) {
                listener.onItemClick(account);
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up the three views once per holder, so binding only sets their content.
     */
    static class AccountHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView username;
        final ImageView check;

        AccountHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.img_account_head);
            username = itemView.findViewById(R.id.tv_account_username);
            check = itemView.findViewById(R.id.img_account_check);
        }
    }
}
