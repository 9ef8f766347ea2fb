/*
 * Supplies the text for each label in the search screen's labels view by returning the label's own
 * string; the view and position are ignored.
 */
package velsatia.storydownloader.instastorysaver.activity;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

class SearchLabelProvider implements LabelsView.LabelTextProvider<String> {
    final SearchActivity activity;

    SearchLabelProvider(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public CharSequence getLabelText(TextView textView, int i, String str) {
        return str;
    }
}
