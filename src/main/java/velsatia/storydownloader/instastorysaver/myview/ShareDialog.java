package velsatia.storydownloader.instastorysaver.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup menu made from a layout; the caller finds its views through getLayoutView() and shows it
 * under its anchor with showAsDropDown. A touch outside closes it.
 */
public class ShareDialog extends PopupWindow {
    private final View layoutView;

    /**
     * @param anchor the view the popup drops down from; the callers pass it again to showAsDropDown
     */
    public ShareDialog(Context context, View anchor, int layoutId) {
        super(context);
        layoutView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(layoutView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public View getLayoutView() {
        return layoutView;
    }
}
