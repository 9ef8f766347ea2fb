/*
 * Keeps a tag's favorite flag in step with a checkable view: each change of check state is written
 * into the bound item and then reported to the adapter's listener.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TagAdapter holder;
    final int position;
    final TagBean item;

    CheckedChangeListener(TagAdapter holder, int position, TagBean item) {
        this.holder = holder;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing happens without a listener or when the captured position is past the adapter's
        // current tag list.
        if (holder.listener != null && position < holder.tags.size()) {
            //update data source
            item.setFavorite(isChecked);
            //notify outer
            holder.listener.onTagSaveChanged(holder.tags.get(position), isChecked);
        }
    }
}
