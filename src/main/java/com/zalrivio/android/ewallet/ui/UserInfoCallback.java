package com.zalrivio.android.ewallet.ui;

import com.zalrivio.android.ewallet.bean.UserInfo;

/** The account read again when the player comes back to the e-wallet: its balance is the page's. */
final class UserInfoCallback implements com.zalrivio.android.ewallet.callback.UserInfoCallback {
    private final EWallet eWallet;

    UserInfoCallback(EWallet eWallet) {
        this.eWallet = eWallet;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        eWallet.balance = userInfo.balance;
        eWallet.webView.loadEWalletUrl();
    }
}
