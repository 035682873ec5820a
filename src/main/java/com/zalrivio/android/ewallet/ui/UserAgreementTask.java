package com.zalrivio.android.ewallet.ui;

/** Shows the e-wallet's user agreement page. */
final class UserAgreementTask implements Runnable {
    private final EWallet.WebViewInterface page;

    UserAgreementTask(EWallet.WebViewInterface page) {
        this.page = page;
    }

    @Override
    public void run() {
        EWalletActivity shown = EWalletActivity.current;
        if (shown != null) {
            ((EWalletWebView) ((android.view.ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0))
                    .loadEWalletUserAgreementUrl();
        }
    }
}
