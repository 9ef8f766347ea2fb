/*
 * Dialog click listener holding a BillingClientWrapper; its onClick ignores both the dialog and
 * the pressed button.
 */
package unnamed;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final BillingClientWrapper owner;

    EmptyDialogClickListener(BillingClientWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
