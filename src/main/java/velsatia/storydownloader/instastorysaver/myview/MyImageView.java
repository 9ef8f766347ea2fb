/*
 * An AppCompatImageView that adds no behaviour of its own; its two constructors let it be built in
 * code or inflated from a layout with attributes.
 */
package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbnail image of a download history row.
 */
public class MyImageView extends AppCompatImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
