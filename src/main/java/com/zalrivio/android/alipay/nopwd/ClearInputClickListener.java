package com.zalrivio.android.alipay.nopwd;

import android.view.View;

/** The account row's clear button. */
final class ClearInputClickListener implements View.OnClickListener {
    final AgreementSignDialog dialog;

    ClearInputClickListener(AgreementSignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.accountInput.setText("");
    }
}
