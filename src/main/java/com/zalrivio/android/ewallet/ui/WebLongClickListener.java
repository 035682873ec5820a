package com.zalrivio.android.ewallet.ui;

import android.view.View;

/** No text selection on the e-wallet page: long clicks are consumed. */
final class WebLongClickListener implements View.OnLongClickListener {
    private final EWalletWebView webView;

    WebLongClickListener(EWalletWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        return v == webView;
    }
}
