/*
 * Forwards a dialog button click to the positive listener held by the owning builder, passing the
 * dialog but not the button index.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    private ConfirmDialogBuilder owner;

    PositiveClickListener(ConfirmDialogBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // The listener is read at click time, so it may be set after this object is created; if
        // unset, the click is ignored.
        if (this.owner.positiveListener == null)
            return;
        this.owner.positiveListener.onClick(dialogInterface);
    }
}
