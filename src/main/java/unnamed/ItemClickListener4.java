/*
 * Click handler for one row of a favorites list: each click flips the item's checked flag, swaps
 * the row's check icon to match, and reports the new state to the adapter's listener.
 */
package unnamed;

import android.view.View;

import velsatia.storydownloader.instastorysaver.newdatabase.bean.FavoriteBean;

class ItemClickListener4 implements View.OnClickListener {

    final ItemAdapter adapter;
    final int position;
    final FavoriteBean item;
    final ItemAdapter.ViewHolder viewHolder;

    ItemClickListener4(ItemAdapter adapter, int position, FavoriteBean item, ItemAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no listener is set or when the captured position is past the adapter's
        // current item list.
        if (adapter.listener != null && position < adapter.items.size()) {
            //set item
            boolean ischecked = !item.isChecked();
            DebugLog.log("0909>>22>>>>>>adapter check>>userId=" + item.getUserId());
            DebugLog.log("0909>>22>>>>>>adapter check>>userName=" + item.getUsername());
            DebugLog.log("0909>>22>>>>>>adapter check>>check=" + ischecked);
            item.setChecked(ischecked);
            //update UI
            if (adapter.multiSelect) {
                if (item.isChecked()) {
                    viewHolder.checkIcon.setImageResource(R.drawable.check_on);
                } else {
                    viewHolder.checkIcon.setImageResource(R.drawable.check_off);
                }
            } else {
                //单选模式
                if (item.isChecked()) {
                    viewHolder.checkIcon.setImageResource(R.drawable.check_on);
                } else {
                    viewHolder.checkIcon.setImageResource(R.drawable.check);
                }
            }
            //notify outer
            adapter.listener.onChecked(item, ischecked);
        }
    }
}
