/*
 * A WebView set up for the wallet page: JavaScript and DOM storage are on, zoom and scrollbars are
 * off, and the given interface object is exposed to page scripts as "H5ToApp". It remembers which
 * of two configured URLs it loaded last, so canGoBack reports whether the agreement page is
 * showing.
 */
package com.zalrivio.android.ewallet.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalrivio.lib.config.UrlConfig;

public class EWalletWebView extends WebView {

	private String currentUrl;

	@SuppressLint("SetJavaScriptEnabled")
	public EWalletWebView(Context context, String name, EWallet.WebViewInterface wvi) {
		super(context);

		WebSettings settings = this.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(false);

		settings.setSupportZoom(false);
		this.setOnLongClickListener(new WebLongClickListener(this));
		this.setWebChromeClient(new WebChromeClientImpl(this));

		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);

		settings.setUseWideViewPort(true);

		settings.setDefaultTextEncodingName("utf-8");

		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);

		// The name argument is ignored. The literal used here matches
		// EWallet.WebViewInterface.interfaceName.
		this.addJavascriptInterface(wvi, "H5ToApp");
	}

	public void loadEWalletUrl() {
		currentUrl = UrlConfig.EWALLET_URL;
		this.loadUrl(UrlConfig.EWALLET_URL);
	}

	public void loadEWalletUserAgreementUrl() {
		currentUrl = UrlConfig.EWALLET_USER_AGREEMENT_URL;
		this.loadUrl(UrlConfig.EWALLET_USER_AGREEMENT_URL);
	}

	@Override
	public boolean canGoBack() {
		// Compares references, so this is true only when currentUrl is the very object stored by
		// loadEWalletUserAgreementUrl. Browser history is not consulted.
		if (currentUrl == UrlConfig.EWALLET_USER_AGREEMENT_URL) {
			return true;
		}
		return false;
	}
}
