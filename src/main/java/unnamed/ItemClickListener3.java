/*
 * Click handler for one list row: a tap runs the action stored on that row's view holder, read
 * when the click happens.
 */
package unnamed;

import android.view.View;

class ItemClickListener3 implements View.OnClickListener {
    final ListAdapter owner;
    final ListAdapter.ViewHolder holder;

    ItemClickListener3(ListAdapter owner, ListAdapter.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.itemAction.perform();
    }
}
