package com.zalrivio.android.ewallet.ui;

/** Closes the e-wallet: the payment is cancelled unless it was paid. */
final class CloseTask implements Runnable {
    private final EWallet eWallet;

    CloseTask(EWallet eWallet) {
        this.eWallet = eWallet;
    }

    @Override
    public void run() {
        eWallet.plugin.cancelPay();
        eWallet.activity.finish();
    }
}
