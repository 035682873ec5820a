package com.zalrivio.android.alipay.nopwd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The account as it is typed: the clear button shows while there is text; an account that is not a mobile
 * number (an e-mail) needs the bound mobile, so its row (and divider) show.
 */
final class AccountInputWatcher implements TextWatcher {
    final AgreementSignDialog dialog;
    final View divider;
    final RelativeLayout phoneRow;
    final LinearLayout content;

    AccountInputWatcher(AgreementSignDialog dialog, View divider, RelativeLayout phoneRow, LinearLayout content) {
        this.dialog = dialog;
        this.divider = divider;
        this.phoneRow = phoneRow;
        this.content = content;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String account = s.toString().trim();
        dialog.clearButton.setVisibility(account.length() > 0 ? View.VISIBLE : View.GONE);
        int phone = account.length() == 0 || account.matches("1\\d{10}") ? View.GONE : View.VISIBLE;
        phoneRow.setVisibility(phone);
        divider.setVisibility(phone);
    }
}
