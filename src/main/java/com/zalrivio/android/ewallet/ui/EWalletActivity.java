package com.zalrivio.android.ewallet.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zalrivio.android.ewallet.EWalletPlugin;

/** The e-wallet screen: its page and the page's calls are EWallet's. */
public class EWalletActivity extends Activity {
    /** The e-wallet screen shown now (its page is its content view). */
    static EWalletActivity current;
    private EWallet eWallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        EWalletPlugin.getInstance().setEWalletActivity(this);
        eWallet = new EWallet();
        eWallet.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eWallet.onResume();
    }

    @Override
    public void onBackPressed() {
        eWallet.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        eWallet.onDestroy();
        current = null;
        super.onDestroy();
    }

    public void balancePaySuccess(String result) {
        eWallet.balancePaySuccess(result);
    }
}
