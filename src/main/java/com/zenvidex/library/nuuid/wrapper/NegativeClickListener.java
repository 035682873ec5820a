/*
 * Turns Android's two-argument button click into a call to the builder's negative ClickListener,
 * and does nothing when none is set.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    private ConfirmDialogBuilder owner;

    NegativeClickListener(ConfirmDialogBuilder owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // Reads the field at click time, so the listener set when the button is tapped is the one
        // called.
        if (this.owner.negativeListener == null)
            return;
        this.owner.negativeListener.onClick(dialogInterface);
    }
}
