package com.zalrivio.android.alipay.nopwd;

import android.view.View;

/** The sign dialog's back button: the player leaves without signing. */
final class SignCallbackClickListener implements View.OnClickListener {
    final AgreementSignDialog dialog;
    final AgreementSignDialog.AgreementSignListener listener;

    SignCallbackClickListener(AgreementSignDialog dialog, AgreementSignDialog.AgreementSignListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (dialog.pinCodeTimer != null) {
            dialog.pinCodeTimer.onFinish();
        }
        listener.onCancel();
    }
}
