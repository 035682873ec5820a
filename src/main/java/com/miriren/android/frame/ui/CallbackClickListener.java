/*
 * Turns a click on the view it is attached to into a close event: every click calls onClose on the
 * stored select listener, whatever view was clicked.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class CallbackClickListener implements View.OnClickListener {

    final SelectDialogManager owner;

    final SelectDialogManager.SelectListener callback;

    CallbackClickListener(SelectDialogManager owner,SelectDialogManager.SelectListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.onClose();
    }
}
