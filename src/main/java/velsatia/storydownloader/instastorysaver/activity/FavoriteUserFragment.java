/*
 * Lists the favorite accounts. initViews binds the adapter to the shared users list and starts
 * FavoriteUserLoader, which fills that list through the handler and then sends it message 0.
 * onResume drops entries no longer marked favorite and sends message 0 again, so the handler is
 * reached after both the first load and every later resume.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;
import unnamed.UserSearchAdapter;

public class FavoriteUserFragment extends BaseFragment {

    RecyclerView recyclerView;
    AppCompatTextView emptyText;
    List<FavoriteBean> users;
    UserSearchAdapter adapter;
    /**
     * Created with the fragment, so the loader thread and onResume post to the same handler, which
     * holds a reference to this fragment.
     */
    Handler handler = new ListUpdateHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // Both fields stay null until initViews has run, so this step is skipped before then. For
        // example, three users where one now has isFavorite false leaves two.
        if (adapter != null && users != null) {
            // Keep only the users that are still marked as favorite.
            ArrayList<FavoriteBean> copy = new ArrayList<>();
            copy.addAll(users);
            users.clear();
            for (FavoriteBean bean : copy) {
                if (bean.isFavorite()) {
                    users.add(bean);
                }
            }
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_favorite_user;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewFromLayout(R.id.search_list);
        emptyText = (AppCompatTextView) findViewFromLayout(R.id.empty_text);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        users = new ArrayList<>();
        adapter = new UserSearchAdapter(getContext(), users);
        adapter.setListener(new UserClickListener(this));
        recyclerView.setAdapter(adapter);
        FavoriteUserLoader loader = new FavoriteUserLoader(this);
        loader.start();
    }

    @Override
    public void initData() {

    }

    @Override
    protected String getPageName() {
        return "FavoriteUserFragment";
    }
}
