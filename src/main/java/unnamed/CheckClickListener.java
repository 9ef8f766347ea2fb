package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The check box of a history row in delete mode: adds the item to the selection or takes it out.
 */
class CheckClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final DownloadItem item;

    CheckClickListener(HistoryAdapter adapter, DownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (((CompoundButton) v).isChecked()) {
            if (!adapter.selectedItems.contains(item)) {
                adapter.selectedItems.add(item);
            }
        } else {
            adapter.selectedItems.remove(item);
        }
    }
}
