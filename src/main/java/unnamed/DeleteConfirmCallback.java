package unnamed;

import velsatia.storydownloader.instastorysaver.util.DialogManager;

/**
 * The confirm dialog of the history menu's delete: deletes the item's files and row.
 */
class DeleteConfirmCallback implements DialogManager.DialogCallback {
    final MoreMenuClickListener owner;

    DeleteConfirmCallback(MoreMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.owner.deleteItem(owner.item, true);
    }

    @Override
    public void onCancel() {
    }
}
