package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * "Get code": with an account (and the bound mobile where the account is no mobile number) the dialog asks
 * to sign, which texts a code to the mobile, and the button counts down; an empty entry is refused on the dialog.
 */
final class SendCodeClickListener implements View.OnClickListener {
    final AgreementSignDialog dialog;
    final Button button;
    final Context context;
    final AgreementSignDialog.AgreementSignListener listener;

    SendCodeClickListener(AgreementSignDialog dialog, Button button, Context context,
                          AgreementSignDialog.AgreementSignListener listener) {
        this.dialog = dialog;
        this.button = button;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.readInputs();
        String mobile = dialog.account.matches("1\\d{10}") ? dialog.account : dialog.phoneNum;
        if (dialog.account.length() == 0 || mobile.length() == 0) {
            dialog.showTip(context, AgreementSignDialog.resourceManager.getString(dialog.account.length() == 0
                    ? "alipay_agreenment_account" : "alipay_agreenment_bindphonenum"));
            return;
        }
        dialog.pinCodeTimer = dialog.new PinCountDown(60000, 1000, button);
        dialog.pinCodeTimer.start();
        listener.onSuccess(mobile, dialog.account);
    }
}
