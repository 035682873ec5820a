/*
 * Click handler that builds a new dialog from the owner's context with
 * ChargeCenterView.buildDialog and shows it, once per click.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ShowPopupClickListener implements View.OnClickListener {

    final ChargeCenterView owner;

    ShowPopupClickListener(ChargeCenterView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ChargeCenterView.buildDialog(owner.context).show();

    }
}
