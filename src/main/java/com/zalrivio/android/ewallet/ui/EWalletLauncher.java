package com.zalrivio.android.ewallet.ui;

import android.app.Activity;

/** Opens the e-wallet screen. */
public final class EWalletLauncher {
    private EWalletLauncher() {
    }

    public static void launch(Activity activity) {
        EWallet.start(activity);
    }
}
