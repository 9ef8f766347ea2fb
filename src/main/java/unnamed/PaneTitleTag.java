/*
 * Accessibility property that reads a view's pane title through View.getAccessibilityPaneTitle, a
 * method added in API 28.
 */
package unnamed;

import android.view.View;

final class PaneTitleTag extends ViewAccessibility.Property<CharSequence> {
    PaneTitleTag(int tagKey, Class type, int changeType, int minSdk) {
        super(tagKey, type, changeType, minSdk);
    }

    @Override
    CharSequence readValue(View view) {
        return view.getAccessibilityPaneTitle();
    }

}
