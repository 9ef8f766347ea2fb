/*
 * Feeds a ListView with DebugItem rows. A row layout is inflated only when no recycled view is
 * given, then the title, the check state and the check box's visibility are bound from the item at
 * that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Rows of the debug screen; the list's item click flips them, so the check box only shows the state.
 */
public class DebugListAdapter extends BaseAdapter {
    private final Context context;
    private final List<DebugItem> items;

    public DebugListAdapter(Context context, List<DebugItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DebugItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A row whose item is not enabled cannot be clicked or selected in the list.
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are fully rebound below, so each value set here must be set for every
        // item, or a row can show an earlier row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_debug, parent, false);
        }
        DebugItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.debug_title)).setText(item.getTitle());
        CheckBox checkBox = convertView.findViewById(R.id.debug_check);
        checkBox.setChecked(item.isChecked());
        checkBox.setVisibility(item.isSwitchVisible() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
