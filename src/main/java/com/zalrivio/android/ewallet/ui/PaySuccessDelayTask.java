package com.zalrivio.android.ewallet.ui;

/** After a balance payment (already answered OK) the e-wallet closes. */
final class PaySuccessDelayTask implements Runnable {
    private final EWallet eWallet;

    PaySuccessDelayTask(EWallet eWallet) {
        this.eWallet = eWallet;
    }

    @Override
    public void run() {
        eWallet.activity.finish();
    }
}
