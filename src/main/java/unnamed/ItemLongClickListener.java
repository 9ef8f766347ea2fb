package unnamed;

import android.view.View;

/**
 * A long press on a history row switches the screen to delete mode.
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final HistoryAdapter adapter;

    ItemLongClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onConfirm();
        }
        return true;
    }
}
