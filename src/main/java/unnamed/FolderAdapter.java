/*
 * Feeds FolderItem rows to a list view. getView reuses convertView when one is given. It shows a
 * folder by its last path segment and a volume by its full path. A tap passes the path to the
 * listener with depth 2 for a folder or 1 for a volume. setItems swaps the list and redraws; a
 * null list counts as empty.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velsatia.storydownloader.instastorysaver.R;

/**
 * Rows of the folder picker: storage volumes by path, folders by name. A tap tells the listener.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final FolderPickListener listener;
    private List<FolderItem> items;

    public FolderAdapter(Context context, List<FolderItem> items, FolderPickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setItems(List<FolderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FolderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        }
        FolderItem item = items.get(position);
        TextView name = convertView.findViewById(R.id.folder_name);
        name.setText(item.isDirectory() ? new File(item.getPath()).getName() : item.getPath());
        // The click listener is set again on each getView, so a reused view reports its current
        // row. The listener is called without a null check, so the constructor must get one.
        convertView.setOnClickListener(v -> listener.onFolderPicked(item.getPath(), item.isDirectory() ? 2 : 1));
        return convertView;
    }
}
