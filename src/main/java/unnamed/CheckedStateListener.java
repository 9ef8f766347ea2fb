/*
 * Records which list positions have a checked compound button: each button's tag holds its
 * position, checking stores true in the owner's checkedStates and unchecking deletes that entry.
 */
package unnamed;

import android.widget.CompoundButton;

class CheckedStateListener implements CompoundButton.OnCheckedChangeListener {
    final CheckedStateOwner owner;

    CheckedStateListener(CheckedStateOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        if (isChecked) {
            owner.checkedStates.put(position, true);
        } else {
            owner.checkedStates.delete(position);
        }
    }
}
