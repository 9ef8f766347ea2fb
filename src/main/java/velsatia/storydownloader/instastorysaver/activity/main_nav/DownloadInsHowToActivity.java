/*
 * Shows a two-page how-to pager with a title, two dot indicators and a button that opens the
 * external app or its store page. initViews binds the views, fills titles, then builds the pager.
 * updateIndicator keeps the title and dots in step with the page, and setupPager first calls it
 * for page 0. The titles array must be filled before setupPager reads its length.
 */
package velsatia.storydownloader.instastorysaver.activity.main_nav;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.myview.MyViewPager;
import velsatia.storydownloader.instastorysaver.parse.base.BaseCheckActivity;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;
import velsatia.storydownloader.instastorysaver.util.UrlOpener;

import unnamed.HowToOneFragment;
import unnamed.HowToTwoFragment;
import unnamed.TabFragmentAdapter;

public class DownloadInsHowToActivity extends BaseCheckActivity implements View.OnClickListener {
    private MyViewPager viewPager;
    private TextView titleView;
    private ImageView firstIndicator;
    private ImageView secondIndicator;
    private TextView openInsButton;
    private ImageView closeButton;
    /**
     * Stays null until loadTitles runs; updateIndicator refills it if it is still null.
     */
    private String[] titles = null;
    /**
     * Pages in pager order: index 0 is the first guide page and index 1 the second.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_download_ins_how_to;
    }

    @Override
    public void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.activity_download_ins_how_to_vp);
        titleView = (TextView) findViewById(R.id.activity_download_ins_how_to_title_tv);
        firstIndicator = (ImageView) findViewById(R.id.activity_download_ins_how_to_top_one_iv);
        secondIndicator = (ImageView) findViewById(R.id.activity_download_ins_how_to_top_two_iv);
        openInsButton = (TextView) findViewById(R.id.activity_download_ins_how_to_open_ins_tv);
        // The app name is passed as a format argument to the button's string resource.
        openInsButton.setText(getResources().getString(R.string.how_to_switch_button_title, "Instagram"));
        openInsButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.activity_download_ins_how_to_close_iv);
        closeButton.setOnClickListener(this);
        // loadTitles must come first, because setupPager reads titles.length, which would throw on
        // null.
        loadTitles();
        setupPager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_download_ins_how_to_close_iv:
                finish();
                break;
            case R.id.activity_download_ins_how_to_open_ins_tv:
                // If the package is installed it is launched; otherwise its store page is opened
                // instead.
                if (MediaShareUtils.isAppInstalled(this, "com.instagram.android")) {
                    MediaShareUtils.launchApp(this, "com.instagram.android");
                } else {
                    UrlOpener.getInstance().open(this, "https://play.google.com/store/apps/details?id=com.instagram.android");
                }
                // finish does not end this method, so the analytics event below is still logged.
                finish();
                AnalyticsLogger.logNamedEvent(this, "InsHowTo", "用户点击open ins");
                break;
        }
    }

    private void loadTitles() {
        this.titles = new String[]{getResources().getString(R.string.how_to_title, "1"), getResources().getString(R.string.how_to_title, "2")};
    }

    private void setupPager() {
        this.fragments.add(new HowToOneFragment());
        this.fragments.add(new HowToTwoFragment());
        TabFragmentAdapter myFragmentPageAdapter = new TabFragmentAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(myFragmentPageAdapter);
        viewPager.setEnableScroll(true);
        // Two titles give a limit of 2, which keeps both guide pages alive while swiping.
        viewPager.setOffscreenPageLimit(this.titles.length);
        this.viewPager.addOnPageChangeListener(new HowToPageChangeListener(this));
        updateIndicator(0);
    }

    /**
     * Sets the title and dots for page i: the current page's dot gets circle and the other gets
     * circle_gray. Only 0 and 1 are handled; any other index leaves the views unchanged.
     */
    final void updateIndicator(int i) {
        if (titles == null) {
            loadTitles();
        }
        if (i == 0) {
            // With the two titles from loadTitles, this holds for both handled pages.
            if (i < titles.length) {
                titleView.setText(titles[i]);
            }
            firstIndicator.setImageResource(R.drawable.circle);
            secondIndicator.setImageResource(R.drawable.circle_gray);
        } else if (i == 1) {
            if (i < titles.length) {
                titleView.setText(titles[i]);
            }
            firstIndicator.setImageResource(R.drawable.circle_gray);
            secondIndicator.setImageResource(R.drawable.circle);
        }
    }
}
