package unnamed;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.base.BaseFragment;

/**
 * Second how-to page: a fixed text on pasting the copied link here.
 */
public class HowToTwoFragment extends BaseFragment {

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_how_to_download_two;
    }

    @Override
    protected String getPageName() {
        return "DInsHowToTwoFragment";
    }
}
