/*
 * Base class for fragments that mirrors BaseActivity. onCreate applies the saved language and
 * stores the subclass's page name in GlobalFlags. onCreateView inflates getLayout and caches the
 * host as a BaseActivity, and onActivityCreated then runs initData before initViews. onStart logs
 * the page name to analytics, and one lazily created ProgressBar serves as the loading indicator.
 */
package velsatia.storydownloader.instastorysaver.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;
import velsatia.storydownloader.instastorysaver.util.LanguageUtil;
import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

import unnamed.GlobalFlags;
import unnamed.PreferenceUtil;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView by casting getActivity(). Hosting the fragment in an activity that does
     * not extend BaseActivity throws ClassCastException.
     */
    public BaseActivity activity;
    /**
     * The single loading bar, created on the first showLoadingDialog call.
     */
    private ProgressBar ad;

    public void dismissLoadingDialog(ViewGroup viewGroup) {
        try {
            if (ad != null && ad.getVisibility() == 0) {
                ad.setVisibility(View.GONE);
                viewGroup.removeView(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract int getLayout();

    protected abstract String getPageName();

    public abstract void initData();

    public abstract void initViews();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Runs after the view exists, and initData always comes before initViews.
        initData();
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // -1 is passed when no language index has been saved.
        int languageIndex = ((Integer)PreferenceUtil.get(this.getContext(), "story_saver_config", "language_index", -1)).intValue();
        LanguageUtil.setLanguage(this.getContext(), languageIndex);

        try {
            // getPageName is called here, before any view exists, so implementations must not
            // depend on views.
            GlobalFlags.getInstance().currentPageName = this.getPageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Set before onActivityCreated, so activity is available in initData and initViews.
        activity = (BaseActivity)getActivity();
        return layoutInflater.inflate(getLayout(), viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Error is caught too, so an analytics failure cannot break fragment start.
            AnalyticsLogger.logEvent(this.getActivity(), this.getPageName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    protected final View findViewFromLayout(int i) {
        // getView() is null before onCreateView returns and after the view is destroyed, so a call
        // at those times throws NullPointerException.
        return getView().findViewById(i);
    }

    public void showLoadingDialog(ViewGroup viewGroup) {
        try {
            if (ad == null) {
                ad = new ProgressBar(getContext());
            }

            ad.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            // 13 is CENTER_IN_PARENT, which is honoured only by a RelativeLayout container.
            layoutParams.addRule(13);
            layoutParams.width = MediaShareUtils.dpToPx(getContext(), 50.0f);
            layoutParams.height = MediaShareUtils.dpToPx(getContext(), 50.0f);
            // The bar is detached from its old parent first, because addView throws if the view
            // already has a parent.
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            viewGroup.addView(ad, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
