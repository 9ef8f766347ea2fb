package unnamed;

import android.view.View;

/**
 * The more button of a history row: opens the row's menu.
 */
class MoreClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final HistoryAdapter.ViewHolder holder;
    final DownloadItem item;

    MoreClickListener(HistoryAdapter adapter, HistoryAdapter.ViewHolder holder, DownloadItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        HistoryAdapter.showMenuFor(adapter, v, item);
    }
}
