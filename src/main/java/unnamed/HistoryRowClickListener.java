package unnamed;

import android.view.View;

/**
 * A tap on a history row: opens or resumes the item, or in delete mode toggles its check box.
 */
class HistoryRowClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;
    final HistoryAdapter.ViewHolder holder;
    final DownloadItem item;

    HistoryRowClickListener(HistoryAdapter adapter, int position, HistoryAdapter.ViewHolder holder, DownloadItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.mode == 0) {
            adapter.onItemClick(position);
        } else {
            holder.checkBox.performClick();
        }
    }
}
