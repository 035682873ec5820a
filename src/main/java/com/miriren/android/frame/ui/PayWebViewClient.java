/*
 * WebView client whose shouldOverrideUrlLoading returns false, so the WebView itself loads each
 * requested URL.
 */
package com.miriren.android.frame.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PayWebViewClient extends WebViewClient {

	final ChargeCenterView dialog;
	
	PayWebViewClient(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		return false;
	}
}
