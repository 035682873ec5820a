/*
 * Click handler that passes the owning view and its stored TextView to ChargeCenterView.copyText;
 * the clicked view is ignored, so any view can trigger the copy.
 */
package com.miriren.android.frame.ui;

import android.view.View;
import android.widget.TextView;

final class TextClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	final TextView textView;
	
	TextClickListener(ChargeCenterView dialog, TextView textView) {
		
		this.dialog = dialog;
		this.textView = textView;
	}

	@Override
	public final void onClick(View v) {
		
		ChargeCenterView.copyText(dialog, textView);
	}
}
