/*
 * setContent turns each #tag and @name match into a clickable span, folds the text back to three
 * lines and sets it. A tap on the view toggles between folded and unlimited lines and reports each
 * toggle to the status listener. A tap on a link reports the link and raises linkClicked, so the
 * view's own click handler swallows that same tap instead of toggling.
 */
package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A caption folded to a few lines that a tap unfolds and folds again. Its #tags and @names are
 * links handed to an OnLinkClickListener.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int FOLDED_LINES = 3;
    private static final Pattern LINK = Pattern.compile("[#@][\\p{L}\\p{N}_.]+");

    private OnLinkClickListener linkClickListener;
    private OnContentStatusChangeListener statusChangeListener;
    private boolean expanded;
    /** Set by a link's click, so the tap that follows it does not unfold the text. */
    private boolean linkClicked;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod routes touches on the spans to ClickableSpan.onClick. Without it, the
        // links would not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Ellipsize at the end plus the line limit make folded text end in an ellipsis.
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(FOLDED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag here means only the one tap that hit a link is skipped, and
                // the next plain tap toggles as usual.
                if (linkClicked) {
                    linkClicked = false;
                    return;
                }
                setExpanded(!expanded);
            }
        });
    }

    /**
     * Shows the text folded, with its #tags and @names as links.
     */
    public void setContent(String content) {
        SpannableString text = new SpannableString(content);
        Matcher matcher = LINK.matcher(content);
        while (matcher.find()) {
            final String link = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Set before the listener is called, so the tap is swallowed even when no
                    // listener is registered.
                    linkClicked = true;
                    if (linkClickListener != null) {
                        linkClickListener.onTextClick(link);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Only the colour is set, so links use the theme link colour without the
                    // default underline.
                    paint.setColor(paint.linkColor);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // New content always starts folded, and this reset does not notify the status listener.
        expanded = false;
        setMaxLines(FOLDED_LINES);
        setText(text);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE removes the line limit when the text is unfolded.
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        if (statusChangeListener != null) {
            if (expanded) {
                statusChangeListener.expand();
            } else {
                statusChangeListener.fold();
            }
        }
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setOnContentStatusChangeListener(OnContentStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /**
     * Receives the clicked link with its leading # or @.
     */
    public interface OnLinkClickListener {
        void onTextClick(String text);
    }

    public interface OnContentStatusChangeListener {
        void expand();

        void fold();
    }
}
