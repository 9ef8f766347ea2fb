/*
 * Backs an AdapterView with a list of strings, giving one cell_text_only row per item. getView
 * reuses a passed-in row when that row carries a ViewHolder tag. Otherwise it inflates a new row
 * and tags it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import velsatia.storydownloader.instastorysaver.R;

public class StringListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is read directly, so changes to it show after the view is refreshed, and a null
        // list throws.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow positions rather than items.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row without a tag falls through to a fresh inflation.
        if (view != null && view.getTag() != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.label.setText(items.get(i));
            return view;
        } else {
            @SuppressLint("InflateParams")
            View cell = LayoutInflater.from(context).inflate(R.layout.cell_text_only, null);
            ViewHolder holder = new ViewHolder();
            holder.label = cell.findViewById(R.id.text_note_index);
            // The tag ties the row to its holder so later calls can skip findViewById.
            cell.setTag(holder);
            holder.label.setText(items.get(i));
            return cell;
        }
    }

    private class ViewHolder {
        private TextView label;
    }

}
