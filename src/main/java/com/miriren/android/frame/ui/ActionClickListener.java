/*
 * Click handler that forwards every click to the static ChargeCenterView.performAction, passing
 * the view it was built with.
 */
package com.miriren.android.frame.ui;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {

	final ChargeCenterView dialog;
	
	ActionClickListener(ChargeCenterView dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {

		ChargeCenterView.performAction(dialog);
	}
}
