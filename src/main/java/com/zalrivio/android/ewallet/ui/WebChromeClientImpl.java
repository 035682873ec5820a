package com.zalrivio.android.ewallet.ui;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/** The e-wallet page's alerts as toasts. */
final class WebChromeClientImpl extends WebChromeClient {
    private final EWalletWebView webView;

    WebChromeClientImpl(EWalletWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
        result.confirm();
        return true;
    }
}
