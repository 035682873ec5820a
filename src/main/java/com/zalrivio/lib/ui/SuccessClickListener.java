package com.zalrivio.lib.ui;

import android.view.View;

/** The button of the paid view: closes the dialog. */
final class SuccessClickListener implements View.OnClickListener {
    private final PayConfirmationDialog dialog;

    SuccessClickListener(PayConfirmationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
