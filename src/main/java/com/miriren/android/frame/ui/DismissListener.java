/*
 * Listens for a popup window's dismissal on behalf of a ChargeCenterView; onDismiss leaves all
 * state as it was.
 */
package com.miriren.android.frame.ui;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

    final ChargeCenterView owner;

    DismissListener(ChargeCenterView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
    }
}
