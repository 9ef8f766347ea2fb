/*
 * A SmartRefreshLayout that adds no behaviour; its two constructors let it be built in code or
 * inflated from layout XML with its attributes.
 */
package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The pull-to-refresh layout of the lists.
 */
public class MyRefreshLayout extends SmartRefreshLayout {

    public MyRefreshLayout(Context context) {
        super(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
