/*
 * Hosts a JavaScript-enabled WebView in the base dialog's content area and loads the stored URL
 * each time the dialog is shown.
 */
package com.zalrivio.android.alipay.nopwd;

import android.content.Context;
import android.webkit.WebView;

import com.zalrivio.lib.internal.ResourceManager;
import com.zalrivio.lib.ui.BaseDialog;

public class LoadDialog extends BaseDialog {
	private WebView webView;
	private String url;


	public LoadDialog(Context context, ResourceManager mResourceManager,
			int width, int height,String url) {
		// The URL is only stored here; nothing is fetched until show().
		super(context, mResourceManager, width, height);
		this.url = url;
		webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadDialogWebViewClient(this));
        contentArea.addView(webView);
	}

	private void resolveAlertDialogTheme(Context context) {
		webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new LoadDialogWebViewClient(this));
        contentArea.addView(webView);
	}
	
	@Override
    public void show() {
         // The dialog is displayed first, then the page load starts.
         super.show();
         webView.loadUrl(url);
    }
}
