/*
 * Shows the saved favorites in three swipeable tabs for accounts, tags and highlights. The tabs
 * come from a fixed fragment list handed to a pager adapter, and the back button closes the screen
 * through FinishClickListener.
 */
package velsatia.storydownloader.instastorysaver.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseActivity;

import unnamed.MainPagerAdapter;

public class FavoriteActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager_content);

        List<Fragment> fm = new ArrayList<>();
        fm.add(new FavoriteUserFragment());
        fm.add(new FavoriteTagFragment());
        fm.add(new FavoriteLightFragment());
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fm);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager, false);
        // Titles are set after setupWithViewPager, which creates one tab per adapter page. The
        // title order must match the fragment order above, and a title beyond the page count makes
        // getTabAt return null.
        String[] tabTitle = new String[]{getString(R.string.bottom_tab_account), getString(R.string.tab_tag), "HIGHLIGHT"};
        for (int i = 0; i < tabTitle.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitle[i]);
        }
    }


}
