/*
 * Handles page changes in the user-information pager. It stores the selected index on the activity
 * and sets the select-mode button icon from that tab's selection state. It then posts the matching
 * MenuActionEvent on the default EventBus and logs a user_tab_click analytics event. Scroll
 * callbacks are left empty.
 */
package velsatia.storydownloader.instastorysaver.activity.userInformation;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.R;
import velsatia.storydownloader.instastorysaver.util.AnalyticsLogger;

import unnamed.MenuActionEvent;

class UserTabPageListener implements ViewPager.OnPageChangeListener {
    final UserInformationActivity activity;

    UserTabPageListener(final UserInformationActivity userInformationActivity) {
        this.activity = userInformationActivity;
    }

    @Override
    public void onPageSelected(int i) {
        // currentTab must be written first, because the selection lookup below uses it to index
        // selectionStates.
        this.activity.currentTab = i;
        // If the new tab's selection state is checked, the button shows the select-mode-on icon;
        // otherwise it shows the off icon.
        if (this.activity.isChecked(this.activity.selectionStates.get(this.activity.currentTab))) {
            this.activity.selectButton.setImageResource(R.drawable.ic_select_mode_on);
        } else {
            this.activity.selectButton.setImageResource(R.drawable.ic_select_mode_off);
        }
        // Pages 0, 1 and 2 map to the FEED, STORY and IGTV events. For any other index the icon is
        // still updated, but nothing is posted or logged.
        switch (i) {
            case 0:
                EventBus.getDefault().post(new MenuActionEvent(MenuActionEvent.FEED));
                AnalyticsLogger.logNamedEvent(this.activity, "user_tab_click", "feed");
                return;
            case 1:
                EventBus.getDefault().post(new MenuActionEvent(MenuActionEvent.STORY));
                AnalyticsLogger.logNamedEvent(this.activity, "user_tab_click", "story");
                return;
            case 2:
                EventBus.getDefault().post(new MenuActionEvent(MenuActionEvent.IGTV));
                AnalyticsLogger.logNamedEvent(this.activity, "user_tab_click", "IGTV");
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
