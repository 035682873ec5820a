package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;

/** The sign dialog's confirm: the texted code goes to the server to complete the agreement; an empty code is refused. */
final class PinSubmitClickListener implements View.OnClickListener {
    final AgreementSignDialog dialog;
    final AgreementSignDialog.AgreementSignListener listener;
    final Context context;

    PinSubmitClickListener(AgreementSignDialog dialog, AgreementSignDialog.AgreementSignListener listener,
                           Context context) {
        this.dialog = dialog;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.readInputs();
        if (dialog.accountPin.length() == 0) {
            dialog.showTip(context, AgreementSignDialog.resourceManager.getString("alipay_agreenment_pincode"));
            return;
        }
        listener.onError(dialog.accountPin);
    }
}
