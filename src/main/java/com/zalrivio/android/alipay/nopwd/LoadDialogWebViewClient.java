package com.zalrivio.android.alipay.nopwd;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the pages a LoadDialog opens inside its web view. */
final class LoadDialogWebViewClient extends WebViewClient {
    final LoadDialog dialog;

    LoadDialogWebViewClient(LoadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
