/*
 * Sets up the how-to-download screen: it fills three text views, bolds and colours a substring
 * inside two of them, and picks text colours from the "nightMode" preference. initData looks the
 * views up into fields. initViews and setHighlightedText then use those fields, so they rely on
 * initData having run first.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velsatia.storydownloader.instastorysaver.base.BaseFragment;
import velsatia.storydownloader.instastorysaver.R;

public class HowToOneFragment extends BaseFragment {
    /**
     * Assigned in initData and read by initViews; they stay null until initData runs.
     */
    private TextView tv_how_to_download_one;
    private TextView tv_how_to_download_two;
    private TextView tv_how_to_download_three;

    @Override
    public void initData() {
        tv_how_to_download_one = (TextView) findViewFromLayout(R.id.tv_how_to_download_one);
        tv_how_to_download_two = (TextView) findViewFromLayout(R.id.tv_how_to_download_two);
        tv_how_to_download_three = (TextView) findViewFromLayout(R.id.tv_how_to_download_three);
    }

    @Override
    public void initViews() {
        // The first view highlights the app name inside its text, and the second highlights a
        // second string resource inside its own.
        setHighlightedText(this.tv_how_to_download_one, R.string.how_to_download_one, R.string.app_name);
        setHighlightedText(this.tv_how_to_download_two, R.string.how_to_download_two, R.string.how_to_download_two2);
        // Night mode makes all three views white and returns early. Otherwise the third view gets
        // dark grey and the other two get black.
        if (((Boolean) PrefsHelper.getInstance().getConfig(getActivity(), "nightMode", Boolean.valueOf(false))).booleanValue()) {
            this.tv_how_to_download_three.setTextColor(Color.parseColor("#ffffff"));
            this.tv_how_to_download_one.setTextColor(Color.parseColor("#ffffff"));
            this.tv_how_to_download_two.setTextColor(Color.parseColor("#ffffff"));
            return;
        }
        this.tv_how_to_download_three.setTextColor(Color.parseColor("#333333"));
        this.tv_how_to_download_one.setTextColor(Color.parseColor("#000000"));
        this.tv_how_to_download_two.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * The highlight resource is formatted into the content resource as its only argument and is
     * then found again with a regex. Only the first match gets the colour and bold. For example,
     * if the highlight is "App" and the content formats to "Open App now", the spans cover
     * positions 5 to 8. Any exception leaves the plain formatted text.
     */
    private void setHighlightedText(TextView view, int content, int highlight) {
        int i = highlight;
        TextView textView = view;
        try {
            String highlightedText = getString(i);
            String contentText = getString(content, new Object[]{highlightedText});
            SpannableString spannableString = new SpannableString(contentText);
            // The highlight text is compiled as a regex. Characters special to regex can stop it
            // matching, which gives the plain-text branch, or can throw, which lands in the catch.
            Matcher matcher = Pattern.compile(highlightedText).matcher(contentText);
            if (matcher.find()) {
                if (((Boolean) PrefsHelper.getInstance().getConfig(getActivity(), "nightMode", Boolean.valueOf(false))).booleanValue()) {
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when
                    // text is typed at either edge.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), matcher.start(), matcher.end(), 33);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), matcher.start(), matcher.end(), 33);
                }
                // StyleSpan(1) uses Typeface.BOLD.
                spannableString.setSpan(new StyleSpan(1), matcher.start(), matcher.end(), 33);
                textView.setText(spannableString);
                return;
            }
            textView.setText(contentText);
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(getString(content, new Object[]{getString(i)}));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_how_to_download_one;
    }

    @Override
    protected String getPageName() {
        return "DInsHowToOneFragment";
    }
}
