/*
 * Toggles the static PreviewActivity.pageIndex between 0 and 1 on click. It posts a ToolbarEvent
 * carrying the new index, hides or shows the clicked holder's previewView to match, and then
 * notifies the adapter about the other rows.
 */
package unnamed;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.storydownloader.instastorysaver.activity.PreviewActivity;

class PreviewToggleClickListener implements View.OnClickListener {
    final ListAdapter adapter;
    final ListAdapter.ViewHolder holder;
    final int position;

    PreviewToggleClickListener(ListAdapter ad, ListAdapter.ViewHolder hh, int p) {
        this.adapter = ad;
        this.holder = hh;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        if (PreviewActivity.pageIndex == 0) {
            EventBus.getDefault().post(new ToolbarEvent(1));
            this.holder.previewView.setVisibility(View.GONE);
            PreviewActivity.pageIndex = 1;
        } else {
            EventBus.getDefault().post(new ToolbarEvent(0));
            this.holder.previewView.setVisibility(View.VISIBLE);
            PreviewActivity.pageIndex = 0;
        }

        // The clicked row was already updated directly, so only the other rows are notified and
        // rebound after pageIndex changes.
        for (int i = 0; i < this.adapter.items.size(); i++) {
            if (i != position) {
                this.adapter.notifyItemChanged(i);
            }
        }
    }
}
