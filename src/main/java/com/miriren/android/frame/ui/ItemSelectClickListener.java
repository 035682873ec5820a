/*
 * Puts the clicked item's text, with a leading space, into the target text view, then dismisses
 * the owner's popup window and clears it if one is open.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.TextView;

final class ItemSelectClickListener implements View.OnClickListener {

    final ChargeCenterView owner;

    final TextView textView;

    ItemSelectClickListener(ChargeCenterView owner, TextView textView) {
        super();
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final void onClick(final View v) {
        // The clicked view must be a TextView, otherwise this cast throws.
        textView.setText(" " + ((TextView) v).getText().toString());
        if (owner.popupWindow != null) {
            owner.popupWindow.dismiss();
            owner.setPopupWindow(null);
        }
    }
}
