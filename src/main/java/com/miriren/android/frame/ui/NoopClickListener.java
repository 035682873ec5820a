/*
 * Click listener that ignores every click; attaching it still makes the view clickable with no
 * action.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	NoopClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		
		return;
	}
}
