package com.zalrivio.lib.ui;

import android.view.View;

/** The confirm button of the pay confirmation: the listener pays. */
final class PayClickListener implements View.OnClickListener {
    private final PayConfirmationDialog dialog;

    PayClickListener(PayConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.eventListener != null) {
            dialog.eventListener.onOkClick(String.valueOf(((android.widget.Button) v).getText()));
        }
    }
}
