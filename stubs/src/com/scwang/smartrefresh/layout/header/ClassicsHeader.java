// Stand-in for the pull-to-refresh library 1.x (com.scwang.smartrefresh, not served): the header shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A line of text that SmartRefreshLayout shows above its content while a refresh runs.
 */
public class ClassicsHeader extends TextView {
    private int finishDuration = 500;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setText("Refreshing...");
        setVisibility(GONE);
    }

    /**
     * Milliseconds the header stays shown after the refresh finished.
     */
    public ClassicsHeader setFinishDuration(int delay) {
        this.finishDuration = delay;
        return this;
    }

    public int getFinishDuration() {
        return finishDuration;
    }
}
